/*
 * Serializable analytics value with id, name, a used flag and userAnalyticsId.
 */
package com.solvatec.core.network.specs.analytics.responses

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsValueItem(
    val id: Long,
    val name: String,
    val used: Boolean,
    val userAnalyticsId: Long
)

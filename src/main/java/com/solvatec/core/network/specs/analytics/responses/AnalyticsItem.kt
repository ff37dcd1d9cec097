/*
 * Serializable record of one analytics entry: ids, three boolean flags, a name and its nested
 * value list.
 */
package com.solvatec.core.network.specs.analytics.responses

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsItem(
    val accountId: Long,
    val applyToTrip: Boolean,
    val editable: Boolean,
    val id: Long,
    val name: String,
    val required: Boolean,
    val values: List<AnalyticsValueItem>
)

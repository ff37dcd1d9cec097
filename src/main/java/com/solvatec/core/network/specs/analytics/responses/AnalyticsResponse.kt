/*
 * Serializable wrapper whose only field is the list of analytics items.
 */
package com.solvatec.core.network.specs.analytics.responses

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsResponse(
    val items: List<AnalyticsItem>
)

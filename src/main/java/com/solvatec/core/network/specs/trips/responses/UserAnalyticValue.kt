/*
 * Serializable value entry holding its own id and name plus a separate userAnalyticsId Long.
 */
package com.solvatec.core.network.specs.trips.responses

import kotlinx.serialization.Serializable

@Serializable
data class UserAnalyticValue(
    val id: Long,
    val name: String,
    val userAnalyticsId: Long,
)

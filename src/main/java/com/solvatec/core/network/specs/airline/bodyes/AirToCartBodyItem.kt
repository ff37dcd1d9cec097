/*
 * One serializable entry of search, trip and fare ids; only requestItemId may be null.
 */
package com.solvatec.core.network.specs.airline.bodyes

import kotlinx.serialization.Serializable

@Serializable
data class AirToCartBodyItem(
    val customFareId: String,
    val fareId: String,
    val requestItemId: Int?,
    val searchId: String,
    val tripId: Int
)

/*
 * Serializable hotel cart request whose JSON keys match the property names.
 */
package com.solvatec.core.network.specs.cart.bodyes

import kotlinx.serialization.Serializable

@Serializable
data class CartHotelRequest constructor(
    val rateId: String,
    val roomCount: Int,
    val searchId: String,
)

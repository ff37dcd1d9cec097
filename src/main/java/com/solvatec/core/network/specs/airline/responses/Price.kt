/*
 * Serializable price holding only a total amount as a Double.
 */
package com.solvatec.core.network.specs.airline.responses

import kotlinx.serialization.Serializable

@Serializable
data class Price(
    val totalPrice: Double
)

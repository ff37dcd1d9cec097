/*
 * Decoded result of starting a booking; no field has a default, so each must be present.
 */
package com.solvatec.core.network.specs.booking.responses

import kotlinx.serialization.Serializable

@Serializable
public data class BookingStartResponse(
    public val bookId: String,
    public val hasErrors: Boolean,
    public val errorMessages: List<String>,
)

/*
 * Serializable response pairing a message with a file link, both required strings.
 */
package com.solvatec.core.network.specs.trips.responses

import kotlinx.serialization.Serializable

@Serializable
data class ChequeResponse(
    val message: String,
    val fileLink: String
)

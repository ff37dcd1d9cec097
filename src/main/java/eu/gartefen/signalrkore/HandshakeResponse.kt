/*
 * Serializable reply with an optional error that defaults to null, so kotlinx.serialization
 * decodes input that lacks the field.
 */
package eu.gartefen.signalrkore

import kotlinx.serialization.Serializable

@Serializable
internal class HandshakeResponse(
    val error: String? = null,
)

/*
 * Serializable pair of a protocol name and integer version, encoded through kotlinx.serialization.
 */
package eu.gartefen.signalrkore

import kotlinx.serialization.Serializable

@Serializable
internal class Handshake(
    val protocol: String,
    val version: Int,
)

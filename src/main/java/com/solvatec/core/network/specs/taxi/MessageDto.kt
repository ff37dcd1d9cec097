/*
 * Serializable wrapper around a single message string.
 */
package com.solvatec.core.network.specs.taxi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageDto(
    @SerialName(KEY_MESSAGE)
    val message: String
)

/**
 * Serialized field name used in place of the lowercase property name.
 */
private const val KEY_MESSAGE = "Message"

/*
 * Serializable record pairing a bonus code with its name; both strings are required.
 */
package com.solvatec.core.network.specs.enums.responses

import kotlinx.serialization.Serializable

@Serializable
data class BonusDto(
    val code: String,
    val name: String,
)

/*
 * Serializable pair of a numeric id and a string value for one tag.
 */
package com.solvatec.core.network.specs.tags.dto

import kotlinx.serialization.Serializable

@Serializable
data class TagDto(
    val id: Long,
    val value: String
)

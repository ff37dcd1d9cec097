/*
 * Serializable data class holding an id, a name, a region flag and a parent name.
 */
package com.solvatec.core.network.specs.place.responses

import kotlinx.serialization.Serializable

/**
 * None of the four properties has a default, so decoding throws if any field is missing.
 */
@Serializable
data class PlacePartResponse(
    val id: Long,
    val name: String,
    val isRegion: Boolean,
    val parentName: String,
)

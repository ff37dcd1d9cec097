/*
 * Airport record serializable with kotlinx.serialization; data-class equality compares all four
 * fields.
 */
package com.solvatec.feature.air_search.internal.entities

import kotlinx.serialization.Serializable

@Serializable
data class Airport(
    val id: Int,
    val city: String,
    val code: String,
    val name: String,
)

/*
 * Serializable item with an optional numeric id and a name.
 */
package com.solvatec.feature.trips.common

import kotlinx.serialization.Serializable

@Serializable
data class Item(
    val id: Long?,
    val name: String,
)

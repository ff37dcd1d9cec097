/*
 * Holds a serializable airport record with its location fields and a list of nested child
 * locations.
 */
package com.solvatec.core.network.specs.airline.responses

import kotlinx.serialization.Serializable

@Serializable
data class Airport(
    val childLocation: List<ChildLocation>,
    val locationId: Int,
    val city: String,
    val code: String,
    val country: String,
    val name: String
) {
    /**
     * Same fields as the parent, minus any nested child list.
     */
    @Serializable
    data class ChildLocation(
        val locationId: Int,
        val city: String,
        val code: String,
        val country: String,
        val name: String
    )
}

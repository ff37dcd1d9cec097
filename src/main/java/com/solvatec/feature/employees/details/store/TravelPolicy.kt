/*
 * Serializable travel policy record holding only an id and a name.
 */
package com.solvatec.feature.employees.details.store

import kotlinx.serialization.Serializable

@Serializable
data class TravelPolicy(
    val id: String,
    val name: String,
)

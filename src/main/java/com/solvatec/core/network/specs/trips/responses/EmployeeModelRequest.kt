/*
 * Serializable payload pairing a query string with an integer limit, both required.
 */
package com.solvatec.core.network.specs.trips.responses

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeModelRequest(
    val query: String,
    val limit: Int
)

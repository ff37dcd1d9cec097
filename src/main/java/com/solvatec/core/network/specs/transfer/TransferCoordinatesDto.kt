/*
 * Latitude and longitude are kept as strings, and nothing here checks their format or range.
 */
package com.solvatec.core.network.specs.transfer

import kotlinx.serialization.Serializable

@Serializable
data class TransferCoordinatesDto(
    val latitude: String,
    val longitude: String,
)

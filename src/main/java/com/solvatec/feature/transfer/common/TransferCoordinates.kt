/*
 * Serializable latitude and longitude, held as strings rather than numbers.
 */
package com.solvatec.feature.transfer.common

import kotlinx.serialization.Serializable

@Serializable
data class TransferCoordinates(
    val latitude: String,
    val longitude: String,
)

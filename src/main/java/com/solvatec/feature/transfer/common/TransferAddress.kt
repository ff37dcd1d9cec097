/*
 * Serializable pairing of a free-text address with its map coordinates.
 */
package com.solvatec.feature.transfer.common

import kotlinx.serialization.Serializable

@Serializable
data class TransferAddress(
    val address: String,
    val coordinates: TransferCoordinates,
)

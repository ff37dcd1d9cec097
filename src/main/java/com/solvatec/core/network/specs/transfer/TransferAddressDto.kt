/*
 * Serializable pairing of a free-text address with its coordinates, nested in TransferSearchDto.
 */
package com.solvatec.core.network.specs.transfer

import kotlinx.serialization.Serializable

@Serializable
data class TransferAddressDto(
    val address: String,
    val coordinates: TransferCoordinatesDto,
)

/*
 * Holds one transfer search place, pairing its address text with a place type and coordinates.
 */
package com.solvatec.core.network.specs.transfer

import com.solvatec.core.network.common.dto.TransferPlaceType
import kotlinx.serialization.Serializable

@Serializable
data class TransferSearchPlaceDto(
    val address: String,
    val type: TransferPlaceType,
    val coordinates: TransferCoordinatesDto,
)

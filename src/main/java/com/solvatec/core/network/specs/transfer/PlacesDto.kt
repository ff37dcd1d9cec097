/*
 * Serializable pair of start and finish places, both typed as TransferSearchPlaceDto.
 */
package com.solvatec.core.network.specs.transfer

import kotlinx.serialization.Serializable

@Serializable
data class PlacesDto(
    val startPlace: TransferSearchPlaceDto,
    val finishPlace: TransferSearchPlaceDto
)

/*
 * Serializable pair of start and end places, each holding an address plus its coordinates.
 */
package com.solvatec.core.network.specs.transfer

import kotlinx.serialization.Serializable

@Serializable
data class TransferSearchDto(
    val startPlace: TransferAddressDto,
    val endPlace: TransferAddressDto,
)

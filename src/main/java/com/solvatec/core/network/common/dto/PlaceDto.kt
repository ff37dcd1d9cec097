/*
 * Serializable place with a name, an address and its transfer place type.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.Serializable

@Serializable
data class PlaceDto(
    val name: String,
    val address: String,
    val transferPlaceType: TransferPlaceType,
)

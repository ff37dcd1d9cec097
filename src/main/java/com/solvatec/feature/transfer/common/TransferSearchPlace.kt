/*
 * Serializable transfer search place that bundles an address string, a place type and coordinates
 * into one value.
 */
package com.solvatec.feature.transfer.common

import com.solvatec.core.network.common.dto.TransferPlaceType
import kotlinx.serialization.Serializable

@Serializable
data class TransferSearchPlace(
    val address: String,
    val type: TransferPlaceType,
    val coordinates: TransferCoordinates
)

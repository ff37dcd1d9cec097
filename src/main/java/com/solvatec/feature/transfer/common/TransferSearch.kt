/*
 * Serializable pair of start and end addresses describing one transfer search.
 */
package com.solvatec.feature.transfer.common

import kotlinx.serialization.Serializable

@Serializable
data class TransferSearch(
    val startPlace: TransferAddress,
    val endPlace: TransferAddress
)

/*
 * Bundles the start and finish search places as one serializable value.
 */
package com.solvatec.feature.transfer.common

import kotlinx.serialization.Serializable

@Serializable
data class Places(
    val startPlace: TransferSearchPlace,
    val finishPlace: TransferSearchPlace,
)

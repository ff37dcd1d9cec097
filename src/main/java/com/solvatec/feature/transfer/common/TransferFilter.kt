/*
 * Holds serializable transfer filter settings and a factory for their starting values.
 */
package com.solvatec.feature.transfer.common

import kotlinx.serialization.Serializable

@Serializable
data class TransferFilter(
    val includeTableOption: Boolean,
    val priceRange: ClosedFloatingPointRange<Float>?,
    val travelPolicy: TravelPolicy?,
    val transferTypes: List<TransferType>?
) {
    companion object {
        /**
         * Takes only the travel policy from the caller; the table option starts false, and price
         * range and transfer types start null.
         */
        fun default(defaultTravelPolicy: TravelPolicy?) =
            TransferFilter(
                includeTableOption = false,
                priceRange = null,
                travelPolicy = defaultTravelPolicy,
                transferTypes = null
            )
    }
}

/*
 * Holds the serializable state of the result filter screen: the filter being edited, the default
 * filter, the allowed types, policies and price range, and the apply and reset button flags.
 */
package com.solvatec.feature.transfer.result_filter.store

import com.solvatec.feature.transfer.common.TransferFilter
import com.solvatec.feature.transfer.common.TransferType
import com.solvatec.feature.transfer.common.TravelPolicy
import kotlin.ranges.ClosedFloatingPointRange
import kotlinx.serialization.Serializable

/**
 * Keeps only the hash code of the initial filter, not the filter itself; the Start block reuses
 * any instance it is given.
 */
@Serializable
data class ResultFilterState(
    val initialFilterHashCode: Int,
    val selfTravelPolicy: TravelPolicy?,
    val emptyFilter: TransferFilter,
    val possibleTransferTypes: List<TransferType>,
    val possibleTravelPolicies: List<TravelPolicy>?,
    val possiblePriceRange: ClosedFloatingPointRange<Float>,
    val currentFilter: TransferFilter,
    val applyButtonVisible: Boolean,
    val resetButtonVisible: Boolean,
)

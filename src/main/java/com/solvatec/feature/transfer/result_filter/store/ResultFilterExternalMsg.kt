/*
 * User actions the screen sends into the result filter store, as a closed set the store can match
 * exhaustively.
 */
package com.solvatec.feature.transfer.result_filter.store

import com.solvatec.feature.transfer.common.TransferType
import com.solvatec.feature.transfer.common.TravelPolicy

import kotlin.ranges.ClosedFloatingPointRange

sealed class ResultFilterExternalMsg : ResultFilterMsg {
    data object OnReset : ResultFilterExternalMsg()
    data object OnBack : ResultFilterExternalMsg()
    data object OnApplyClicked : ResultFilterExternalMsg()
    data class OnTransferTypeClicked(val transferType: TransferType) : ResultFilterExternalMsg()
    /**
     * The policy is nullable, so whatever handles this message must cope with a click that carries
     * no policy.
     */
    data class OnTravelPolicyClicked(val travelPolicy: TravelPolicy?) : ResultFilterExternalMsg()
    data class OnTableOptionChanged(val includeTableOption: Boolean) : ResultFilterExternalMsg()
    /**
     * Carries the whole float range at once, so both bounds change together in one message.
     */
    data class OnPriceRangeChanged(val priceRange: ClosedFloatingPointRange<Float>) : ResultFilterExternalMsg()
}

/*
 * Externally sent bid selection messages: choose a bid by its id, refresh, save or close.
 */
package com.solvatec.feature.booking.bidselection.feature

sealed class BidSelectionExternalMsg : BidSelectionMsg {
    data class OnBidChosen(val id: Long) : BidSelectionExternalMsg()

    data object Refresh : BidSelectionExternalMsg()

    data object OnSave : BidSelectionExternalMsg()

    data object Close : BidSelectionExternalMsg()
}

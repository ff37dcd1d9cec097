/*
 * Display model for bid selection: an order summary and a list of bids, each marked selected or
 * not, plus attachment, loading and failure flags.
 */
package com.solvatec.feature.booking.bidselection.feature

import com.solvatec.core.presentation.NetworkFailure

data class BidSelectionViewState(
    val order: Order,
    val bids: List<Bid>,
    val isBidAttached: Boolean,
    val isLoading: Boolean,
    val isFailure: NetworkFailure?,
) {
    data class Order(
        val date: String?,
        val priceName: String,
        val employees: String?,
    )

    data class Bid(
        val id: Long,
        val date: String?,
        val priceName: String,
        val employees: String?,
        val attentions: List<String>?,
        val isSelected: Boolean,
    )
}

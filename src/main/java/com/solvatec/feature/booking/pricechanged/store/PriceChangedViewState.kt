/*
 * Holds the immutable UI state of the price-changed screen: a banner flag, one card per affected
 * cart item, whether payment is allowed, and a countdown timer.
 */
package com.solvatec.feature.booking.pricechanged.store

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import com.solvatec.feature.booking.list.feature.ListViewState

import stg.datetime.timer.Timer

@Immutable
data class PriceChangedViewState(
    val isBannerVisible: Boolean,
    val cards: List<Card>,
    val isPayAvailable: Boolean,
    val timer: Timer,
) {

    /**
     * Holds one cart item ready for display, with prices, dates and passenger count already
     * formatted as text; isLoading shows a pending change for the item.
     */
    @Immutable
    data class Card(
        val id: Long,
        val title: String,
        val type: ListViewState.Loaded.Service.Type?,
        val dateInterval: String?,
        val passengerCount: String?,
        val oldPrice: String,
        val newPrice: String,
        val diffPrice: String,
        val employeesList: List<String>,
        val isSolutionBlockVisible: Boolean,
        val isLoading: Boolean,
    ) {
        @Immutable
        data class Type(
            @DrawableRes val iconResId: Int,
            val text: String,
        )
    }
}

/*
 * Captures the pieces of a loaded booking list: title, services, extras, bids, cart status, an
 * optional banner and many callbacks. It also holds three change ints. When invoked with a
 * Composer and an int, it forwards all of them to uiLambda39. The class holds its values unchanged
 * and passes nullable fields such as bid, note, subtitle and bookingInfoBanner through as they
 * are.
 */
package com.solvatec.feature.booking.list.ui

import androidx.compose.runtime.Composer
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.feature.booking.list.feature.ListViewState

internal class UiLambda39(
    private val title: String,
    private val isTitleVisible: Boolean,
    private val subtitle: String?,
    private val services: List<ListViewState.Loaded.Service>,
    private val extras: List<ListViewState.Loaded.Extra>,
    private val note: String?,
    private val cartOperationType: ListViewState.Loaded.CartOperationType,
    private val isCartBusy: Boolean,
    private val bid: ListViewState.Loaded.Bid?,
    private val isBidVisible: Boolean,
    private val bids: List<ListViewState.Loaded.Bid>,
    private val isSelected: Boolean,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
    private val bookingInfoBanner: BookingInfoBanner.State?,
    private val onAction15: (Long) -> Unit,
    private val onAction16: (Boolean) -> Unit,
    private val onAction17: (Long) -> Unit,
    private val onAction18: (Long) -> Unit,
    private val onAction19: (Long) -> Unit,
    private val onAction20: (Boolean) -> Unit,
    private val onAction21: () -> Unit,
    private val onAction22: () -> Unit,
    private val onAction23: (String) -> Unit,
    private val onAction24: () -> Unit,
    private val onAction25: () -> Unit,
    private val onAction26: () -> Unit,
    private val onAction27: () -> Unit,
    private val onAction28: (Long) -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * The arguments are passed by position in the same order as the constructor, with composer and
     * force last. Several callbacks share a type: onAction15 and onAction17 through onAction19 are
     * (Long) -> Unit, onAction16 and onAction20 are (Boolean) -> Unit, and onAction21 through
     * onAction22 and onAction24 through onAction27 are () -> Unit. Swapping any two of these would
     * still compile but would silently wire the wrong handler.
     */
    override fun invoke(composer: Composer?, force: Int) {
        uiLambda39(title, isTitleVisible, subtitle, services, extras, note, cartOperationType,
            isCartBusy, bid, isBidVisible, bids, isSelected, onDismiss, onConfirm, bookingInfoBanner,
            onAction15, onAction16, onAction17, onAction18, onAction19, onAction20, onAction21, onAction22,
            onAction23, onAction24, onAction25, onAction26, onAction27, onAction28, changed, changed1,
            changed2, composer, force)
    }
}

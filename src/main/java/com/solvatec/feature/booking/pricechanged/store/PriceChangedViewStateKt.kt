/*
 * Maps the price-changed store state into its view state. Each price-changed entry is paired with
 * its cart item by id. Each pair becomes a card built from the item's booking data, the entry's
 * old and new prices and any change operation recorded for that item. The banner flag and timer
 * are copied unchanged.
 */
package com.solvatec.feature.booking.pricechanged.store

import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.booking.responses.BookingStatusResponse
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.R
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.convertToViewStateTitleService
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.core.presentation.isPreparing
import com.solvatec.feature.booking.list.feature.convertToEmployeeReadable
import com.solvatec.feature.booking.list.feature.convertToViewStateServiceType

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

/**
 * Entries are keyed by their matching cart item. Since associateBy keeps only the last entry per
 * key, entries sharing a cart item collapse to one card, and entries with no match collapse under
 * null and are then dropped. The change operation is looked up by the cart item id. isPayAvailable
 * checks every entry, including dropped ones, and is true for an empty list.
 */
internal fun priceChangedStateTransform(
    resourceManager: ResourceManager,
) = StateTransform<PriceChangedState, PriceChangedViewState> { state ->
    PriceChangedViewState(
        isBannerVisible = state.isBannerVisible,
        cards = state.itemsPriceChanged
            .associateBy { itemPriceChanged -> state.cart.items.firstOrNull { it.id == itemPriceChanged.item.cartItemId } }
            .mapNotNull { (bookingItemPart, acceptable) -> bookingItemPart?.let { it to acceptable } }
            .map { (bookingItemPartResponse, itemPriceChanged) ->
                bookingItemPartResponse.toCard(
                    resourceManager = resourceManager,
                    acceptable = itemPriceChanged,
                    changeOperation = state.cartItemChangeOperations[bookingItemPartResponse.id],
                )
            },
        isPayAvailable = state.itemsPriceChanged.none { it is PriceChangedState.Acceptable.Unknowned },
        timer = state.timer,
    )
}

/**
 * diffPrice is new minus original price, so 1000 rising to 1200 formats 200 into the string
 * resource, and a drop gives a negative amount. The solution block shows only for Unknowned
 * entries. isLoading is false when no operation is recorded. dateInterval is null without a
 * check-in date, and passengerCount is null without a travellers count.
 */
private fun BookingItemPartResponse.toCard(
    resourceManager: ResourceManager,
    acceptable: PriceChangedState.Acceptable<BookingStatusResponse.Item>,
    changeOperation: Operation<out NetworkFailure, Unit>?,
) = PriceChangedViewState.Card(
    id = id,
    title = convertToViewStateTitleService(
        resourceManager = resourceManager,
    ),
    type = serviceType.someOrNull().convertToViewStateServiceType(
        resourceManager = resourceManager,
    ),
    dateInterval = data.checkInDateTime
        ?.let { DateReadable(it, data.checkOutDateTime) }
        ?.format(),
    passengerCount = travellersCount
        ?.let { resourceManager.quantityString(R.plurals.list_employees, it, it) },
    oldPrice = CurrencyReadable(acceptable.item.priceOrigin).format(resourceManager),
    newPrice = CurrencyReadable(acceptable.item.newPrice).format(resourceManager),
    diffPrice = resourceManager.string(
        com.solvatec.feature.booking.R.string.sw_booking_booking_price_changed_card_price_change_fromat,
        CurrencyReadable(acceptable.item.newPrice - acceptable.item.priceOrigin).format(resourceManager)
    ),
    employeesList = employees
        .map { it.convertToEmployeeReadable() }
        .map { it.shortFormat() },
    isSolutionBlockVisible = when(acceptable) {
        is PriceChangedState.Acceptable.Accepted -> false
        is PriceChangedState.Acceptable.Unknowned -> true
    },
    isLoading = changeOperation?.isPreparing ?: false,
)

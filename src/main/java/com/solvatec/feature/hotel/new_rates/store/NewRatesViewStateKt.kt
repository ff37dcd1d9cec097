/*
 * Turns a NewRatesState into the NewRatesViewState for the rates screen. The transform from
 * newRatesStateTransform copies the room name and search subtitle, derives the loading flag from
 * the add-to-cart operation, and maps each rate that still has free rooms to a card through the
 * private toCard extension. toCard combines the rate's meal, refund, VAT, travel-policy and
 * room-count data with the search's dates and times, and resolves every text through the single
 * ResourceManager passed in. Nothing is kept between calls, so each invocation rebuilds the whole
 * view state from the given state.
 */
package com.solvatec.feature.hotel.new_rates.store

import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.formatters.DateTimeReadable
import com.solvatec.core.presentation.formatters.getShortInfoTitle
import com.solvatec.core.presentation.formatters.short
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import com.solvatec.feature.hotel.common.formatter.title
import io.github.quarito.keemun.core.StateTransform
import kotlinx.datetime.daysUntil
import stg.design.components.R
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

/**
 * The returned transform closes over resourceManager, so every string and plural in the view state
 * is resolved through that one instance.
 */
internal fun newRatesStateTransform(
    resourceManager: ResourceManager,
): StateTransform<NewRatesState, NewRatesViewState> {
    return object : StateTransform<NewRatesState, NewRatesViewState> {
        override suspend fun invoke(state: NewRatesState): NewRatesViewState {
            // isLoading is true only while addToCartOperation is non-null and preparing, and a
            // null operation gives false. Rates whose freeRooms is zero or negative are dropped
            // before mapping, so a sold-out rate never produces a card.
            return NewRatesViewState(
                title = state.roomName,
                subTitle = state.searchInfo.title(resourceManager, redesignEnable = false),
                isLoading = state.addToCartOperation?.isPreparing == true,
                cards = state.rates
                    .filter { it.rate.freeRooms > 0 }
                    .map {
                        // Each entry's own selected count becomes roomCount, which drives the
                        // total price, the room counter text and the plus and minus button states
                        // on that card.
                        it.rate.toCard(
                            resourceManager = resourceManager,
                            searchByRegionInfo = state.searchInfo,
                            selectedTravelPolicyId = state.travelPolicyId,
                            roomCount = it.selected,
                        )
                    },
            )
        }
    }
}

/**
 * Builds one card from a single rate and the search context. The VAT text is null when VAT is not
 * available or has no price. The cancellations list is always left empty here.
 */
private fun HotelRatesResponse.Room.Rate.toCard(
    resourceManager: ResourceManager,
    searchByRegionInfo: SearchByRegionInfo,
    selectedTravelPolicyId: String?,
    roomCount: Int,
): NewRatesViewState.Card {
    // The price is per room times roomCount, e.g. 5000 × 2 rooms = 10000. The night count is the
    // day difference between check-out and check-in, e.g. the 10th to the 13th gives 3.
    // addingEnable allows roomCount equal to freeRooms, while plusEnable needs strictly
    // fewer.
    return NewRatesViewState.Card(
        id = rateId,
        meal = NewRatesViewState.RateTop(
            icon = if (mealDetails.included) {
                R.drawable.ok
            } else {
                R.drawable.cancel
            },
            type = if (mealDetails.included) {
                NewRatesViewState.RateTop.RateType.ACTIVE
            } else {
                NewRatesViewState.RateTop.RateType.DISABLE
            },
            text = mealDetails.category.getShortInfoTitle(resourceManager),
        ),
        cancellation = NewRatesViewState.RateTop(
            icon = if (refundable.available) {
                R.drawable.ok
            } else {
                R.drawable.cancel
            },
            type = if (refundable.available) {
                NewRatesViewState.RateTop.RateType.ACTIVE
            } else {
                NewRatesViewState.RateTop.RateType.DISABLE
            },
            text = if (refundable.available) {
                // A refundable rate with a dateTime shows the "included until" string with the
                // date in short form. When dateTime is null, it falls back to the plain "included"
                // string.
                refundable.dateTime
                    ?.let { DateTimeReadable(it) }
                    ?.short()
                    ?.let { date ->
                        resourceManager.string(
                            com.solvatec.feature.hotel.R.string.sw_hotel_rate_refundable_included_to_date,
                            date,
                        )
                    }
                    ?: resourceManager.string(com.solvatec.feature.hotel.R.string.sw_hotel_rate_refundable_included)
            } else {
                // A non-refundable rate always gets the "excluded" text, whatever its refund date
                // holds.
                resourceManager.string(com.solvatec.feature.hotel.R.string.sw_hotel_rate_refundable_excluded)
            }
        ),
        nights = resourceManager.quantityString(
            com.solvatec.feature.hotel.R.plurals.sw_hotel_night,
            searchByRegionInfo.checkInDate
                .daysUntil(searchByRegionInfo.checkOutDate),
            searchByRegionInfo.checkInDate
                .daysUntil(searchByRegionInfo.checkOutDate)
                .toString(),
        )
            .let { nightDescription ->
                resourceManager.string(com.solvatec.feature.hotel.R.string.sw_hotel_result_rooms_night, nightDescription)
            },
        price = CurrencyReadable(price * roomCount).format(resourceManager),
        vat = vat
            .takeIf { it.available }
            ?.price
            ?.let { CurrencyReadable(it) }
            ?.format(resourceManager)
            ?.let { vat ->
                resourceManager.string(com.solvatec.feature.hotel.R.string.sw_hotel_rate_vat_short, vat)
            },
        addingEnable = roomCount <= freeRooms,
        errorTravelError = if (selectedTravelPolicyId != null) {
            // At most one error is shown. It needs three things: a selected policy id, an entry
            // for that id in travelPolicy.errors, and travelPolicy.apply set to true. For example,
            // with id "tp1" and errors {"tp1": e}, the list is [e] when apply is true and empty
            // when it is false.
            travelPolicy.errors
                ?.get(selectedTravelPolicyId)
                ?.let { error ->
                    error
                        .takeIf { travelPolicy.apply }
                        ?.let { listOf(it) }
                        ?: emptyList()
                }
                ?: emptyList()
        } else {
            // With no travel policy selected, no policy error is shown.
            emptyList()
        },
        rooms = roomCount.toString(),
        roomsText = resourceManager
            .quantityString(com.solvatec.feature.hotel.R.plurals.sw_hotel_room, roomCount, ""),
        plusEnable = roomCount < freeRooms,
        minusEnable = roomCount > 1,
        cancellations = emptyList<NewRatesViewState.Cancellation>(),
        mealInfo = if (mealDetails.included) {
            // Only rates that include meals get a meal note, chosen by which search times are set.
            // A check-in time alone gives the information description, and a check-out time alone
            // gives the late check-out note. Both times give the combined late check-in and
            // check-out note, and neither gives null.
            when {
                searchByRegionInfo.checkInTime != null && searchByRegionInfo.checkOutTime == null -> {
                    resourceManager.string(com.solvatec.feature.hotel.R.string.sw_hotel_rate_information_description)
                }

                searchByRegionInfo.checkOutTime != null && searchByRegionInfo.checkInTime == null -> {
                    resourceManager.string(com.solvatec.feature.hotel.R.string.sw_hotel_rate_meal_late_check_out)
                }

                searchByRegionInfo.checkInTime != null && searchByRegionInfo.checkOutTime != null -> {
                    resourceManager.string(com.solvatec.feature.hotel.R.string.sw_hotel_rate_late_check_in_out)
                }

                else -> null
            }
        } else {
            null
        },
    )
}

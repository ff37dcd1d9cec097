/*
 * The store state is mapped into what the map screen renders: filter availability and badge count,
 * a flag for results still arriving, and one content variant among Loading, Failure, Empty and
 * Loaded. The search operation goes through overloaded toContent extensions, one for the
 * operation, one for failures and one for a successful response. A successful response becomes a
 * price pin for each variant plus an optional card for the selected hotel. Night, guest and
 * selection data sit in lazies with LazyThreadSafetyMode.NONE, which takes no lock, so they are
 * computed only when a branch reads them.
 */
package com.solvatec.feature.hotel.result.map.store

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.R
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.hotel.R as HotelR
import com.solvatec.feature.hotel.result.common.isCompleted
import com.solvatec.feature.hotel.result.common.numberOfDifferent
import com.solvatec.feature.hotel.result.map.store.MapResultByRegionViewState.Content.Empty
import com.solvatec.feature.hotel.result.map.store.MapResultByRegionViewState.Content.Loaded

import io.github.quarito.keemun.core.StateTransform

import kotlinx.datetime.daysUntil

import stg.design.components.view.map.MapPinView
import stg.design.yandexmap.entities.Point
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

import kotlin.LazyThreadSafetyMode

internal fun mapResultByRegionStateTransform(
    resourceManager: ResourceManager
) = StateTransform<MapResultByRegionState, MapResultByRegionViewState> { state ->
    val cardInfo = lazy(LazyThreadSafetyMode.NONE) {
        // daysUntil counts calendar days, so a check-in on the 10th and a check-out on the 13th
        // give 3 nights.
        CardInfo(
            nightCount = state.request.checkInDate.daysUntil(state.request.checkOutDate),
            guestCount = state.request.guestsCount,
        )
    }
    val pinInfo = lazy(LazyThreadSafetyMode.NONE) {
        PinInfo(selectedHotel = state.selectedHotel, viewedHotelIds = state.viewedHotelIds)
    }
    // isAdditionalLoading is true only when a successful response already has variants but
    // searchComplete is false, so partial results are on the map while the search continues.
    MapResultByRegionViewState(
        isFilterAvailable = state.filter.isCompleted,
        filterCount = if (state.filter.isCompleted) {
            // A count of zero is turned into null, and so is the count for an incomplete filter.
            state.filter.numberOfDifferent().takeIf { it > 0 }
        } else null,
        isAdditionalLoading = state.searchByRegionOperation.successOrNull()
            ?.let { it.variants.isNotEmpty() && !it.searchComplete } == true,
        content = state.searchByRegionOperation.toContent(resourceManager, cardInfo, pinInfo)
    )
}

private fun Operation<NetworkFailure, SearchByRegionResponse>.toContent(
    resourceManager: ResourceManager,
    cardInfo: Lazy<CardInfo>,
    pinInfo: Lazy<PinInfo>,
): MapResultByRegionViewState.Content = when (this) {
    // Preparing covers both the first load and the reset done by Refresh.
    Operation.Preparing -> MapResultByRegionViewState.Content.Loading
    is Operation.Failure -> value.toContent(resourceManager)
    is Operation.Success -> value.toContent(resourceManager, cardInfo, pinInfo)
}

private fun NetworkFailure.toContent(
    resourceManager: ResourceManager,
): MapResultByRegionViewState.Content = when (this) {
    // NO_DATA is shown as Empty content rather than as a failure.
    NetworkFailure.NO_DATA -> Empty
    NetworkFailure.NO_CONNECTION -> MapResultByRegionViewState.Content.Failure(
        title = resourceManager.string(R.string.no_connection_title),
        description = resourceManager.string(R.string.no_connection_description)
    )

    NetworkFailure.ERROR -> MapResultByRegionViewState.Content.Failure(
        title = resourceManager.string(R.string.loading_failed_title),
        description = resourceManager.string(R.string.loading_failed_description),
    )
}

private fun SearchByRegionResponse.toContent(
    resourceManager: ResourceManager,
    cardInfo: Lazy<CardInfo>,
    pinInfo: Lazy<PinInfo>,
): MapResultByRegionViewState.Content = when {
    // An unfinished search with no variants yet still shows Loading. Empty appears only when the
    // search is complete and returned no variants.
    variants.isEmpty() && !searchComplete -> MapResultByRegionViewState.Content.Loading
    // The card is built from the state's selected variant, not looked up in this response. The
    // lazies are read only in this branch.
    variants.isNotEmpty() -> Loaded(
        pins = variants.map { it.toPin(resourceManager, pinInfo.value.selectedHotel?.hotelId, pinInfo.value.viewedHotelIds) },
        selectedCard = pinInfo.value.selectedHotel?.toCard(resourceManager, cardInfo.value)
    )
    else -> Empty
}

private fun SearchByRegionResponse.Variant.toPin(
    resourceManager: ResourceManager,
    selectedHotelId: Long?,
    viewedHotelIds: Set<Long>
): Loaded.PinItem {
    return Loaded.PinItem(
        id = hotelId,
        text = CurrencyReadable(rate.total).format(resourceManager),
        type = when {
            // The selected hotel's pin is Active even if its id is in the viewed set. Other pins
            // are Viewed when seen and Default otherwise, so with 5 selected and viewed {5, 9}, 5
            // is Active, 9 is Viewed and 3 is Default.
            selectedHotelId == null || hotelId != selectedHotelId -> when (hotelId) {
                !in viewedHotelIds -> MapPinView.Type.Default
                else -> MapPinView.Type.Viewed
            }
            else -> MapPinView.Type.Active()
        },
        target = Point(
            latitude = static.latitude,
            longitude = static.longitude,
        )
    )
}

private fun SearchByRegionResponse.Variant.toCard(
    resourceManager: ResourceManager,
    cardInfo: CardInfo
): Loaded.Card {
    // Zero stars and a rating value of zero become null. The attention flag needs both apply and a
    // non-empty errors map, while the attention list takes the map values whether or not apply is
    // set.
    return Loaded.Card(
        imageUrl = static.thumbnail,
        hotelName = static.hotelName,
        hotelStars = static.stars.takeIf { it > 0 },
        rating = static.rating.value.takeIf { it > .0f },
        numberOfReviews = when (static.rating.value.takeIf { it > .0f }) {
            // Without a positive rating, the review text is replaced by the no-ratings string.
            null -> resourceManager.string(HotelR.string.sw_hotel_no_ratings)
            else -> static.rating.text
        },
        price = resourceManager.string(HotelR.string.sw_hotel_map_by_region_price_from, CurrencyReadable(rate.total).format(resourceManager)),
        details = listOf(
            resourceManager.quantityString(HotelR.plurals.sw_hotel_night, cardInfo.nightCount, cardInfo.nightCount.toString()),
            resourceManager.quantityString(HotelR.plurals.sw_hotel_guest, cardInfo.guestCount, cardInfo.guestCount.toString()),
        ).joinToString(", "),
        isTravelPolicyAttentionsVisible = rate.travelPolicy.apply && !rate.travelPolicy.errors.isNullOrEmpty(),
        travelPolicyAttentions = rate.travelPolicy.errors?.values?.toList() ?: emptyList()
    )
}

/**
 * Both counts feed the plural resource twice, once as the quantity and once as the formatted
 * argument.
 */
private data class CardInfo(
    val nightCount: Int,
    val guestCount: Int,
)

/**
 * This bundles the selection and the viewed ids so the pin and card code share one snapshot of the
 * state.
 */
private data class PinInfo(
    val selectedHotel: SearchByRegionResponse.Variant?,
    val viewedHotelIds: Set<Long>,
)

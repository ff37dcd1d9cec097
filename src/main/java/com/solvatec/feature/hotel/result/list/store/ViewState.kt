/*
 * Turns the hotel search-by-region store state into the list screen's view state. The transform
 * reads the request, filter, search operation, redesign flag and pending favorite operations from
 * the state. It builds the header texts and the filter and sorting settings, then maps the search
 * operation to one content case: loading, empty, failure or a list of hotel cards. Values shared
 * by every card (region, nights, guests, rooms) are computed lazily, only once the cards are
 * built, and all text comes from the given ResourceManager.
 */
package com.solvatec.feature.hotel.result.list.store

import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.R as CoreR
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.common.formatter.title
import com.solvatec.feature.hotel.result.common.isCompleted
import com.solvatec.feature.hotel.result.common.numberOfDifferent

import io.github.quarito.keemun.core.StateTransform

import kotlinx.datetime.daysUntil

import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

/**
 * Each run of the transform rebuilds the whole view state from the current store state, and a new
 * lazy holder is created every time, so nothing carries over between runs.
 */
internal fun listResultByRegionStateTransform(
    resourceManager: ResourceManager,
): StateTransform<ListResultByRegionState, ListResultByRegionViewState> = StateTransform{
    // Deferred so the request is read and the date difference computed only when toContent reaches
    // the Loaded branch. For example, check-in on the 10th and check-out on the 13th of the same
    // month gives nightCount 3.
    val cardInfo = lazy {
        CardInfo(
            regionName = it.request.place.name,
            nightCount = it.request.checkInDate.daysUntil(it.request.checkOutDate),
            guestCount = it.request.guestsCount,
            roomCount = it.request.roomsCount,
        )
    }

    // Filter and sorting controls are enabled only after the filter is completed, and the filter
    // count is computed only in that case.
    ListResultByRegionViewState(
        title = it.request.place.name,
        subTitle = it.request.title(resourceManager,it.redesignEnable),
        settings = ListResultByRegionViewState.Settings(
            isFilterAvailable = it.filter.isCompleted,
            filterCount = if (it.filter.isCompleted) {
                // A completed filter that differs from its defaults in no field gives null rather
                // than 0, so zero is never reported as a count.
                it.filter.numberOfDifferent().takeIf { count -> count > 0 }
            } else {
                null
            },
            isSortingAvailable = it.filter.isCompleted,
            sortingItems = it.filter.current.toSortingItems(resourceManager),
        ),
        isAdditionalLoading = it.searchByRegionOperation.let {
            // True only while a search has already returned variants but has not finished. An
            // empty, unfinished result instead becomes full-screen Loading in
            // SearchByRegionResponse.toContent.
            it is Operation.Success
                    && it.value.variants.isNotEmpty()
                    && !it.value.searchComplete
        },
        content = it.searchByRegionOperation.toContent(resourceManager, cardInfo,it.redesignEnable,it.favoriteOperations)
    )
}

/**
 * Dispatches on the operation state: failures go to the NetworkFailure mapping, and successes go
 * to the response mapping along with the lazy card info.
 */
private fun Operation<out NetworkFailure, SearchByRegionResponse>.toContent(
    resourceManager: ResourceManager,
    cardInfo: Lazy<CardInfo>,
    redesignEnable: Boolean,
    favoriteOperations: List<Long>,
): ListResultByRegionViewState.Content = when (this) {
    is Operation.Failure -> value.toContent(resourceManager)
    Operation.Preparing -> ListResultByRegionViewState.Content.Loading
    is Operation.Success -> value.toContent(resourceManager, cardInfo,redesignEnable,favoriteOperations)
}

private fun NetworkFailure.toContent(
    resourceManager: ResourceManager,
): ListResultByRegionViewState.Content = when (this) {
    // A no-data failure counts as an empty result, not as an error screen.
    NetworkFailure.NO_DATA -> ListResultByRegionViewState.Content.Empty
    NetworkFailure.NO_CONNECTION -> ListResultByRegionViewState.Content.Failure(
        title = resourceManager.string(CoreR.string.no_connection_title),
        description = resourceManager.string(CoreR.string.no_connection_description),
    )

    NetworkFailure.ERROR -> ListResultByRegionViewState.Content.Failure(
        title = resourceManager.string(CoreR.string.loading_failed_title),
        description = resourceManager.string(CoreR.string.loading_failed_description),
    )
}

private fun SearchByRegionResponse.toContent(
    resourceManager: ResourceManager,
    cardInfo: Lazy<CardInfo>,
    redesignEnable: Boolean,
    favoriteOperations: List<Long>,
): ListResultByRegionViewState.Content = when {
    // The branch order matters: an empty list with the search still running keeps showing Loading,
    // and only an empty, completed search shows Empty.
    variants.isEmpty() && !searchComplete -> ListResultByRegionViewState.Content.Loading
    variants.isEmpty() -> ListResultByRegionViewState.Content.Empty
    else -> ListResultByRegionViewState.Content.Loaded(
        variants.map { it.toCard(resourceManager, cardInfo.value,redesignEnable,favoriteOperations) }
    )
}

/**
 * Builds one card. Ratings, stars and favorite ids that are zero or empty are turned into null or
 * a fallback text rather than shown as is.
 */
private fun SearchByRegionResponse.Variant.toCard(
    resourceManager: ResourceManager,
    cardInfo: CardInfo,
    redesignEnable: Boolean,
    favoriteOperations: List<Long>
): ListResultByRegionViewState.Content.Loaded.Card = ListResultByRegionViewState.Content.Loaded.Card(
    id = hotelId,
    imageUrl = static.thumbnail,
    hotelName = static.hotelName,
    hotelStars = static.stars
        .takeIf { it > 0 }
        ?.toString(),
    rating = static.rating.value.takeIf { it > 0.0f },
    numberOfReviews = if (static.rating.value > 0.0f) {
        // The rating text is used only when the rating value is positive; a zero rating shows the
        // no-ratings string instead.
        static.rating.text
    } else {
        resourceManager.string(R.string.sw_hotel_no_ratings)
    },
    distanceToCenter = resourceManager.string(
        R.string.sw_hotel_list_by_region_distance_from_center,
        static.distanceFromCenter.toString(),
        cardInfo.regionName,
    ),
    price = if (redesignEnable) {
        // The redesigned price multiplies the per-room total by the room count. For example, a
        // total of 5000 with 2 rooms formats 10000. The older layout shows the unmultiplied total
        // inside the price-from template.
        CurrencyReadable(rate.total * cardInfo.roomCount).format(resourceManager)
    }else{
        resourceManager.string(
            R.string.sw_hotel_list_by_region_price_from,
            CurrencyReadable(rate.total).format(resourceManager),
        )
    } ,
    details = if (redesignEnable) {
        // The list always has exactly two entries, rooms then nights, so first() and last() fill
        // the two slots of the combined template.
        listOf(
            resourceManager.quantityString(
                R.plurals.sw_hotel_room,
                cardInfo.roomCount,
                cardInfo.roomCount.toString()
            ),
            resourceManager.quantityString(
                R.plurals.sw_hotel_night,
                cardInfo.nightCount,
                cardInfo.nightCount.toString()
            ),
        ).let {
            resourceManager.string(
                R.string.sw_hotel_result_rooms_night_price,
                it.first(),
                it.last()
            )
        }
    }else{
        // The older layout joins the nights text and the guests text with a comma and a space.
        listOf(
            resourceManager.quantityString(
                R.plurals.sw_hotel_night,
                cardInfo.nightCount,
                cardInfo.nightCount.toString()
            ),
            resourceManager.quantityString(
                R.plurals.sw_hotel_guest,
                cardInfo.guestCount,
                cardInfo.guestCount.toString()
            ),
        ).joinToString(", ")
    },
    isTravelPolicyAttentionsVisible = rate.travelPolicy.apply && !rate.travelPolicy.errors.isNullOrEmpty(),
    travelPolicyAttentions = rate.travelPolicy.errors?.values
        ?.toList().orEmpty(),
    favoriteId = static.favoriteId.takeIf { it.isNotEmpty() },
    loading = favoriteOperations.any { it == hotelId },
    redesignEnable = redesignEnable
)

/**
 * The when covers every sort type, so each entry has a label.
 */
private fun SearchByRegionRequest.SortType.toText(
    manager: ResourceManager,
): String = manager.string(
    when (this) {
        SearchByRegionRequest.SortType.PriceAsc -> R.string.sw_hotel_list_by_region_sorting_cheaper
        SearchByRegionRequest.SortType.PriceDesc -> R.string.sw_hotel_list_by_region_sorting_expensive
        SearchByRegionRequest.SortType.Recommend -> R.string.sw_hotel_list_by_region_sorting_recommended
        SearchByRegionRequest.SortType.DistanceToCenter -> R.string.sw_hotel_list_by_region_sorting_nearest_to_center
    }
)

// Order in which sort options are shown to the user.
private fun SearchByRegionRequest.SortType.positionInDisplay(): Int = when (this) {
    // Recommended comes first, then the two price orders, then distance to center.
    SearchByRegionRequest.SortType.Recommend -> 0
    SearchByRegionRequest.SortType.PriceAsc -> 1
    SearchByRegionRequest.SortType.PriceDesc -> 2
    SearchByRegionRequest.SortType.DistanceToCenter -> 3
}

/**
 * Lists every sort type in display order. The entry equal to the request's current sortType is
 * wrapped as Checked and all others as Unchecked, and the sort type itself is kept as the element
 * for handling the user's choice.
 */
private fun SearchByRegionRequest.toSortingItems(
    resourceManager: ResourceManager
) = SearchByRegionRequest.SortType.entries
    .sortedBy { it.positionInDisplay() }
    .map { sort ->
        DisplayElement<Checkable<String>, SearchByRegionRequest.SortType>(
            display = if (this.sortType == sort) {
                Checkable.Checked(sort.toText(resourceManager))
            } else {
                Checkable.Unchecked(sort.toText(resourceManager))
            },
            element = sort,
        )
    }

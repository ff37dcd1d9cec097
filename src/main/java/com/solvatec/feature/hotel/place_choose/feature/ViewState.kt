/*
 * Maps the screen state to what the UI shows, checking cases in a fixed order: loading first, then
 * network failures, then loaded content. A no-connection failure in either request outranks a
 * generic error. Loaded content is a no-data placeholder, the history list for an empty query, or
 * autocomplete results. Both lists are deduplicated and turned into SearchAreaItem rows keyed by
 * item id.
 */
package com.solvatec.feature.hotel.place_choose.feature

import com.solvatec.core.network.specs.hotels.responses.HistoryHotelPartResponse
import com.solvatec.core.network.specs.place.responses.PlacePartResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.failureOrNull
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.feature.hotel.R

import io.github.quarito.keemun.core.StateTransform

import stg.design.components.components.search.SearchAreaItem
import stg.presentation.resource.ResourceManager
import stg.std.types.wrapIdentifiable

internal fun placeChooseStateTransform(
    resourceManager: ResourceManager,
) = StateTransform<PlaceChooseState, PlaceChooseViewState> { state ->
    val history = state.history
    when {
        state.historyOperation.isPreparing -> PlaceChooseViewState.Loading

        // Once some autocomplete results exist, a fetch in progress keeps showing them instead of
        // switching to Loading.
        state.autoComplete == null && state.autoCompleteOperation?.isPreparing == true ->
            PlaceChooseViewState.Loading

        // Failures from both requests are gathered, and NO_CONNECTION is tested before ERROR, so
        // it wins when the two requests failed differently.
        listOf(state.historyOperation, state.autoCompleteOperation)
            .mapNotNull { operation -> operation?.failureOrNull() }
            .any { it == NetworkFailure.NO_CONNECTION} ->
            PlaceChooseViewState.Failure(value = PlaceChooseViewState.Failure.Value.NO_CONNECTION)

        listOf(state.historyOperation, state.autoCompleteOperation)
            .mapNotNull { operation -> operation?.failureOrNull() }
            .any { it == NetworkFailure.ERROR} ->
            PlaceChooseViewState.Failure(value = PlaceChooseViewState.Failure.Value.OTHER)

        else -> PlaceChooseViewState.Loaded(
            query = state.query,
            content = when {
                // NO_DATA from autocomplete is shown as an empty result rather than an error
                // screen, and it takes precedence over history.
                state.autoCompleteOperation?.failureOrNull() == NetworkFailure.NO_DATA ->
                    PlaceChooseViewState.Loaded.Content.NoData

                // history was copied into a local val above, so the null check here smart-casts it
                // for the mapping below.
                state.query.isEmpty() && !history.isNullOrEmpty() ->
                    PlaceChooseViewState.Loaded.Content.History(
                        title = resourceManager.string(R.string.sw_hotel_place_choose_you_searched_for),
                        items = history
                            .distinct()
                            .map { it.convertToSearchAreaItem(resourceManager, state.redesignEnable).wrapIdentifiable(it.id) },
                    )

                // An empty query with no history falls through to Search, which shows autocomplete
                // results (titled popular destinations in the redesign) or an empty list.
                state.query.isNotEmpty() && state.autoComplete.isNullOrEmpty() ->
                    PlaceChooseViewState.Loaded.Content.NoData

                else -> PlaceChooseViewState.Loaded.Content.Search(
                    title = if (state.query.isEmpty() && state.redesignEnable) resourceManager.string(R.string.sw_hotels_popular_destinations) else null,
                    items = state.autoComplete
                        ?.distinct()
                        ?.map { it.convertToSearchAreaItem(state.redesignEnable).wrapIdentifiable(it.id) }
                        .orEmpty(),
                )
            },
        )
    }
}

/**
 * The subtitle joins the formatted stay period and the plural-aware guest and room phrases with ",
 * ". Unlike toPlaceInfo, this uses the raw counts even when they are zero.
 */
private fun HistoryHotelPartResponse.convertToSearchAreaItem(
    resourceManager: ResourceManager,
    redesignEnable: Boolean,
): SearchAreaItem {
    val checkInOutPeriod = DateReadable(checkinDate, checkoutDate).format()
    val guests = resourceManager.quantityString(R.plurals.sw_hotel_guest, guestsCount, guestsCount)
    val rooms = resourceManager.quantityString(R.plurals.sw_hotel_room, roomCount, roomCount)
    return SearchAreaItem(
        title = name,
        // Room count is only shown in the redesigned layout
        subtitle = listOfNotNull(checkInOutPeriod, guests, rooms.takeIf { redesignEnable }).joinToString(", "),
        icon = getPlaceIcon(redesignEnable, isRegion),
    )
}

/**
 * parentName serves as the subtitle, a country or a city depending on isRegion.
 */
private fun PlacePartResponse.convertToSearchAreaItem(
    redesignEnable: Boolean,
): SearchAreaItem {
    return SearchAreaItem(
        title = name,
        subtitle = parentName,
        icon = getPlaceIcon(redesignEnable, isRegion),
    )
}

/**
 * Icons appear only in the redesign: a pin for regions and a hotel drawable for everything else.
 */
private fun getPlaceIcon(redesignEnable: Boolean, isRegion: Boolean) = if (!redesignEnable) {
    null
} else if (isRegion) {
    stg.design.components.R.drawable.pin
} else {
    stg.design.components.R.drawable.hotel
}

/*
 * Reducers for the place-choose screen turn each message and the current state into a new state
 * plus a set of effects to run. External messages come from the user: reload, close, typing a
 * query, or picking an item. Internal messages carry fetch results back into state. A pick looks
 * up its id in the list currently held in state; if found, the entry is converted to a PlaceInfo
 * and emitted as an output event, and if not, no selection event is sent.
 */
package com.solvatec.feature.hotel.place_choose.feature

import com.solvatec.core.network.specs.hotels.responses.HistoryHotelPartResponse
import com.solvatec.core.network.specs.place.responses.PlacePartResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.hotel.common.HotelAnalyticEvents
import com.solvatec.feature.hotel.common.entities.PlaceInfo

import io.github.quarito.keemun.core.Update

internal val externalUpdater: Update<PlaceChooseState, PlaceChooseExternalMsg, PlaceChooseEffect> = Update {
    msg, state ->
    when (msg) {
        // Reload retries at most one failed request, and history takes priority. If both failed,
        // autocomplete is retried only on a later Reload, once history is no longer failed.
        PlaceChooseExternalMsg.Reload -> when {
            state.historyOperation.isFailure -> state.copy(
                historyOperation = Operation.Preparing,
            ) to setOf(PlaceChooseEffect.FetchHistory)

            // autoCompleteOperation is nullable, so null (no request made yet) counts as not
            // failed and leads to the no-op branch.
            state.autoCompleteOperation?.isFailure == true -> state.copy(
                autoCompleteOperation = Operation.Preparing,
            ) to setOf(PlaceChooseEffect.FetchAutoComplete(state.query))

            else -> state to emptySet()
        }
        PlaceChooseExternalMsg.Close -> state to setOf(PlaceChooseEffect.SendOutputEvent(PlaceChooseOutputEvent.Close))
        is PlaceChooseExternalMsg.SearchQueryChanged -> state.copy(query = msg.value) to setOf(
            PlaceChooseEffect.FetchAutoComplete(query = msg.value),
        )
        is PlaceChooseExternalMsg.SelectedFromSearch -> state to setOfNotNull(
            state.autoComplete
                ?.find { it.id == msg.id }
                ?.toPlaceInfo()
                ?.let { PlaceChooseEffect.SendOutputEvent(PlaceChooseOutputEvent.SelectedPlace(it)) },
        )
        is PlaceChooseExternalMsg.SelectedFromHistory -> state to setOfNotNull(
            state.history
                ?.find { it.id == msg.id }
                ?.let { if (state.redesignEnable) it.toPlaceInfo() else it.toPlaceOldInfo() }
                ?.let { PlaceChooseEffect.SendOutputEvent(PlaceChooseOutputEvent.SelectedPlace(it)) },
            PlaceChooseEffect.SendAnalytics(HotelAnalyticEvents.Search.HistoryPressed),

        )
    }

}

/**
 * Each result stores the success value, or null on failure, and maps the response to Unit so that
 * only its outcome feeds the Operation.
 */
internal val internalUpdater: Update<PlaceChooseState, PlaceChooseInternalMsg, PlaceChooseEffect> = Update {
    msg, state ->
    when(msg) {
        // An empty history falls back to fetching autocomplete suggestions
        is PlaceChooseInternalMsg.CompletedFetchHistory -> state.copy(
            history = msg.response.rightOrNull(),
            historyOperation = msg.response.map { Unit }.toOperation()
        ) to setOfNotNull(PlaceChooseEffect.FetchAutoComplete(query = state.query).takeIf { msg.response.rightOrNull()?.isEmpty() == true })

        is PlaceChooseInternalMsg.CompletedFetchAutoComplete -> state.copy(
            autoComplete = msg.response.rightOrNull(),
            autoCompleteOperation  = msg.response.map { Unit }.toOperation()
        ) to setOf()
    }
}

/**
 * Autocomplete entries carry no booking details, so dates and counts are null. parentName becomes
 * the country for a region and the city for a hotel.
 */
private fun PlacePartResponse.toPlaceInfo() = if (isRegion) {
    PlaceInfo.Region(
        id = id,
        name = name,
        countryName = parentName,
        checkIn = null,
        checkOut = null,
        guestCount = null,
        roomCount = null,
    )
} else {
    PlaceInfo.Hotel(
        id = id,
        name = name,
        cityName = parentName,
        checkIn = null,
        checkOut = null,
        guestCount = null,
        roomCount = null,
    )
}

/**
 * Saved dates are kept. A guest count of zero or less becomes null, and a room count survives only
 * within 1..guestsCount: 2 rooms for 3 guests stays 2, while 4 rooms for 3 guests becomes null.
 * Parent names are left empty.
 */
private fun HistoryHotelPartResponse.toPlaceInfo() = if (isRegion) {
    PlaceInfo.Region(
        id = id,
        name = name,
        checkIn = checkinDate,
        checkOut = checkoutDate,
        guestCount = guestsCount.takeIf { it > 0 },
        roomCount = roomCount.takeIf { it >= 1 && it <= guestsCount },
        countryName = "",
    )
} else {
    PlaceInfo.Hotel(
        id = id,
        name = name,
        checkIn = checkinDate,
        checkOut = checkoutDate,
        guestCount = guestsCount.takeIf { it > 0 },
        roomCount = roomCount.takeIf { it >= 1 && it <= guestsCount },
        cityName = "",
    )
}

/**
 * Used when redesignEnable is off. Only id, name and an empty parent name are passed, so the other
 * PlaceInfo fields keep their defaults.
 */
private fun HistoryHotelPartResponse.toPlaceOldInfo() = if (isRegion) {
    PlaceInfo.Region(
        id = id,
        name = name,
        countryName = "",
    )
} else {
    PlaceInfo.Hotel(
        id = id,
        name = name,
        cityName = "",
    )
}

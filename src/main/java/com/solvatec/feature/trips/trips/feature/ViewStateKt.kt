/*
 * Turns the trips screen state into a view state with two tabs, current and completed, built in
 * parallel. Each tab goes through the same precedence chain: initial loading, then refreshing,
 * then failure, then loaded content. Each trip becomes a card through convert. One ResourceManager
 * supplies all strings, plurals and price formatting. Filter result text and the checked-employee
 * count appear only when filterEmployees is non-empty.
 */
package com.solvatec.feature.trips.trips.feature

import com.solvatec.core.network.common.mapping.asEither
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isCompleted
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.formatters.convertToColor
import com.solvatec.core.presentation.formatters.convertToDrawableResId
import com.solvatec.core.presentation.formatters.convertToInterval
import com.solvatec.core.presentation.formatters.convertToReadableFormat
import com.solvatec.core.presentation.formatters.employeeShortReadableFormat
import com.solvatec.feature.trips.R

import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.monadic.either.take

import stg.presentation.formatters.convertToRubFormat
import stg.presentation.resource.ResourceManager

/**
 * The result is a pure function of TripsState and the resource manager. Re-running it on the same
 * state yields an equal view state apart from resource lookups.
 */
internal fun tripsStateTransform(resourceManager: ResourceManager) = StateTransform<TripsState, TripsViewState> { state ->

    TripsViewState(
        current =
            when {
                // Branch order sets precedence. An initial load in progress shows Loading even if
                // a refresh is also preparing. A failure is shown only when neither operation is
                // preparing.
                state.currentTripsInitialOperation.isPreparing ->
                    TripsViewState.Page.Loading

                // A null refresh operation never counts as refreshing. That is why the null-safe
                // comparison with true is used.
                state.currentTripsRefreshOperation?.isPreparing == true ->
                    TripsViewState.Page.Refreshing

                // A failure from either the initial or the refresh operation replaces the whole
                // tab with Failure. This happens even when currentTrips still holds trips from
                // earlier pages.
                state.currentTripsInitialOperation.isFailure || state.currentTripsRefreshOperation?.isFailure == true ->
                    TripsViewState.Page.Failure

                else ->
                    TripsViewState.Page.Loaded(
                        content =
                            if (state.currentTrips.isEmpty()) {
                                // An empty list produces a placeholder with a title and
                                // description instead of an empty Value list.
                                TripsViewState.Emptyable.Empty(
                                    title = resourceManager.string(R.string.sw_trips_current_empty_title),
                                    description = resourceManager.string(R.string.sw_trips_current_empty_description),
                                )
                            } else {
                                // Cards keep the order of currentTrips.
                                TripsViewState.Emptyable.Value(
                                    value =
                                        state.currentTrips.map {
                                            it.convert(resourceManager)
                                        },
                                )
                            },
                        filterResultText =
                            if (state.filterEmployees.isEmpty()) {
                                // With no employees selected in the filter, no result text is
                                // shown, whatever the totals are.
                                null
                            } else {
                                // The filtered total is passed twice. The first picks the plural
                                // form and the second is a format argument, followed by the
                                // unfiltered total. For example, 3 of 10 selects the plural form
                                // for 3 and formats with (3, 10).
                                resourceManager.quantityString(
                                    R.plurals.sw_trips_filter_result_format,
                                    state.currentTripsTotalCountWithFilters,
                                    state.currentTripsTotalCountWithFilters,
                                    state.currentTripsTotalCountWithoutFilters,
                                )
                            },
                        loadMoreStatus =
                            when (state.currentTripsMoreOperation) {
                                is Operation.Failure -> TripsViewState.Page.Loaded.LoadMoreStatus.FAILURE
                                // A Success (load-more finished) or null (no load-more yet) leaves
                                // the footer without a status.
                                Operation.Preparing -> TripsViewState.Page.Loaded.LoadMoreStatus.LOADING
                                is Operation.Success, null -> null
                            },
                        canPaging =
                            when {
                                // Paging is blocked until the first page has completed and while
                                // any refresh or load-more is preparing, so page requests cannot
                                // overlap. Otherwise paging continues while the next page is
                                // within the page count. Next page 3 of 3 gives true; next page 4
                                // of 3 gives false.
                                !state.currentTripsInitialOperation.isCompleted ||
                                state.currentTripsRefreshOperation?.isPreparing == true ||
                                state.currentTripsMoreOperation?.isPreparing == true ->
                                    false
                                else ->
                                    state.currentTripsNextPage <= state.currentTripsPageCount
                            },
                    )
            },
        completed =
            when {
                // The completed tab mirrors the current tab exactly, reading only the
                // completed-prefixed fields. The two tabs load, fail and page independently.
                state.completedTripsInitialOperation.isPreparing ->
                    TripsViewState.Page.Loading

                state.completedTripsRefreshOperation?.isPreparing == true ->
                    TripsViewState.Page.Refreshing

                // A completed-tab failure does not affect the current tab, and the reverse is also
                // true.
                state.completedTripsInitialOperation.isFailure || state.completedTripsRefreshOperation?.isFailure == true ->
                    TripsViewState.Page.Failure

                else ->
                    TripsViewState.Page.Loaded(
                        content =
                            if (state.completedTrips.isEmpty()) {
                                // The completed tab uses its own empty-state strings.
                                TripsViewState.Emptyable.Empty(
                                    title = resourceManager.string(R.string.sw_trips_completed_empty_title),
                                    description = resourceManager.string(R.string.sw_trips_completed_empty_description),
                                )
                            } else {
                                TripsViewState.Emptyable.Value(
                                    value =
                                        state.completedTrips.map {
                                            it.convert(resourceManager)
                                        },
                                )
                            },
                        filterResultText =
                            if (state.filterEmployees.isEmpty()) {
                                null
                            } else {
                                // The plural argument order matches the current tab, filtered
                                // total first, so the same format resource serves both tabs.
                                resourceManager.quantityString(
                                    R.plurals.sw_trips_filter_result_format,
                                    state.completedTripsTotalCountWithFilters,
                                    state.completedTripsTotalCountWithFilters,
                                    state.completedTripsTotalCountWithoutFilters,
                                )
                            },
                        loadMoreStatus =
                            when (state.completedTripsMoreOperation) {
                                is Operation.Failure -> TripsViewState.Page.Loaded.LoadMoreStatus.FAILURE
                                // The completed tab's load-more footer maps operations the same
                                // way as the current tab's.
                                Operation.Preparing -> TripsViewState.Page.Loaded.LoadMoreStatus.LOADING
                                is Operation.Success, null -> null
                            },
                        canPaging =
                            when {
                                // The guard is evaluated against the completed tab's own
                                // operations and page counters only.
                                !state.completedTripsInitialOperation.isCompleted ||
                                state.completedTripsRefreshOperation?.isPreparing == true ||
                                state.completedTripsMoreOperation?.isPreparing == true ->
                                    false
                                else ->
                                    state.completedTripsNextPage <= state.completedTripsPageCount
                            },
                    )
            },
        countCheckedEmployeesInFilter = state.filterEmployees.takeIf { it.isNotEmpty() }?.size?.toString(),
        isFilterAvailable = true,
    )
}

/**
 * Builds one card from a trip and its image URL. The primary name is the first employee's short
 * form, or an empty string when there are no employees. The counter shows "+N" for the other
 * employees only when there are at least two. For example, 3 employees give "+2", and 1 or 0 give
 * null.
 */
private fun TripsState.TripWithImage.convert(resourceManager: ResourceManager) =
    TripsViewState.Content.Card(
        id = trip.id,
        imageUrl = imageUrl,
        cityName = trip.name,
        price = trip.price.convertToRubFormat(resourceManager),
        dateInterval = convertToInterval(trip.checkInDate, trip.checkOutDate),
        statusText = when(trip.status) {
            // Completed trips carry no status text, though statusColor is still computed for them.
            TripStatus.COMPLETED -> null
            // Every other status gets readable text. Because this when is exhaustive, a new
            // TripStatus value will not compile until it is placed in one of these branches.
            TripStatus.BOOKED,
            TripStatus.AWAITING_CONFIRMATION,
            TripStatus.CANCELLED,
            TripStatus.AWAITING_TICKETING,
            -> trip.status.convertToReadableFormat(resourceManager)
        },
        statusColor = trip.status.convertToColor(),
        serviceIcons =
            trip.services
                // Services that failed to deserialize are skipped
                .mapNotNull { it.asEither().mapLeft { null }.take() }
                .map { it.convertToDrawableResId() },
        primaryEmployeeName =
            trip
                .employees
                .firstOrNull()
                ?.let { employeeShortReadableFormat(it.surname, it.name, it.patronymic) }
                .orEmpty(),
        secondaryEmployeesCounter =
            (trip.employees.size - 1)
                .takeIf { it >= 1 }
                ?.let { "+$it" },
    )

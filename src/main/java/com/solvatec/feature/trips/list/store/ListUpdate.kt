/*
 * Two reducers drive the trips list screen, each returning a new ListState paired with a set of
 * ListEffect. listExternalUpdate handles user commands: most pass through as effects, while filter
 * selection and the context menu also change state. listInternalUpdate takes in loaded trips,
 * request outcomes, feature flags and account info. The status chips in filters and the statuses
 * in filter are both derived through getActiveFilters, which keeps them aligned. Context-menu
 * details go from preparing on OpenContext to the loaded result on CompletedGetDetails, and
 * CloseContext clears them; the cheque request takes its company id from those details, falling
 * back to 1 when they are not loaded.
 */
package com.solvatec.feature.trips.list.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.TripsFeatureScope.TripsListFeature.ListOutputEvent
import com.solvatec.feature.trips.common.TripsAnalytics
import com.solvatec.feature.trips.common.getErrorMessage
import com.solvatec.feature.trips.common.isHttpUrl
import io.github.quarito.keemun.core.Update
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.format
import stg.datetime.datetime.now
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Each branch is pure: it copies state and returns the effects to run, so any I/O happens outside
 * this reducer.
 */
internal val listExternalUpdate: Update<ListState, ListExternalMsg, ListEffect> =
    Update { msg, state ->
        when (msg) {
            // Pagination, refresh and reload leave state untouched and only forward the matching
            // effect.
            ListExternalMsg.Paginate -> state to setOf(ListEffect.Paginate)

            is ListExternalMsg.ReloadPage -> state to setOf(
                ListEffect.ReloadPage(pageNumber = msg.pageNumber),
            )

            ListExternalMsg.Refresh -> state to setOf(ListEffect.Refresh)
            ListExternalMsg.Reload -> state to setOf(ListEffect.Reload)

            is ListExternalMsg.SelectFilter -> {
                // Without a prior selection only the chosen status becomes active; otherwise it is toggled.
                val filters = if (!state.isFiltersSelected) {
                    // Every other chip is cleared, e.g. {BOOKED=false, COMPLETED=true} with BOOKED
                    // chosen becomes {BOOKED=true, COMPLETED=false}.
                    state.filters.map { it.key to (it.key == msg.filter) }.toMap()
                } else {
                    // Only the chosen chip flips, e.g. {BOOKED=true, COMPLETED=true} with BOOKED
                    // chosen becomes {BOOKED=false, COMPLETED=true}.
                    state.filters
                        .map { filter ->
                            filter.key to (if (filter.key == msg.filter) !filter.value else filter.value)
                        }.toMap()
                }

                // Analytics fire only when BOOKED or COMPLETED ends up switched on; switching off,
                // or a status that is not a key in filters (lookup gives null), sends no event.
                val event = when {
                    msg.filter == TripStatus.BOOKED && filters[msg.filter] == true -> {
                        ListEffect.SendAnalytics(TripsAnalytics.Trips.IssuedFilterSelected)
                    }
                    msg.filter == TripStatus.COMPLETED && filters[msg.filter] == true -> {
                        ListEffect.SendAnalytics(TripsAnalytics.Trips.CompletedFilterSelected)
                    }
                    else -> null
                }

                val eventSet = setOfNotNull(event)

                // isFiltersSelected becomes true so later selections toggle, and FilterStatuses
                // carries the same active list stored in filter.statuses, which is empty if every
                // chip is now off.
                state.copy(
                    filters = filters,
                    filter = state.filter.copy(statuses = filters.getActiveFilters()),
                    isFiltersSelected = true,
                ) to (eventSet + setOf(ListEffect.FilterStatuses(filters.getActiveFilters())))
            }

            is ListExternalMsg.OpenInfo -> state to setOf(
                ListEffect.SendOutputEvent(ListOutputEvent.OpenInfo(msg.id)),
                ListEffect.SendAnalytics(TripsAnalytics.ContextMenu.Details()),
            )

            // Opening the filter screen is delegated entirely to the output event; the current
            // filter is not passed along here.
            ListExternalMsg.OpenFilter -> state to setOf(
                ListEffect.SendOutputEvent(ListOutputEvent.OpenFilter),
            )

            is ListExternalMsg.SendAnalytics -> state to setOf(
                ListEffect.SendAnalytics(msg.event),
            )

            is ListExternalMsg.GetCheckLink -> state to setOf(
                ListEffect.GetChequeLink(
                    msg.tripId,
                    state.currentContextMenuDetails?.successOrNull()?.companies?.firstOrNull()
                        ?: 1,
                ),
                ListEffect.SendAnalytics(
                    TripsAnalytics.ContextMenu.DownloadCheque(TripsAnalytics.ContextMenu.Source.TRIP),
                ),
            )

            is ListExternalMsg.Rename -> state to setOf(
                ListEffect.SendOutputEvent(
                    ListOutputEvent.Rename(
                        name = msg.currentName,
                        id = msg.id,
                    ),
                ),
                ListEffect.SendAnalytics(
                    TripsAnalytics.ContextMenu.Rename(TripsAnalytics.ContextMenu.Source.TRIP),
                ),
            )

            is ListExternalMsg.DownloadPlan -> state to setOf(
                ListEffect.SendAnalytics(
                    TripsAnalytics.ContextMenu.DownloadPlan(TripsAnalytics.ContextMenu.Source.TRIP),
                ),
                ListEffect.SendOutputEvent(
                    ListOutputEvent.DownloadPlan(
                        id = msg.tripId,
                    ),
                ),

            )

            // Dropping the details also makes a later cheque request fall back to company id 1.
            ListExternalMsg.CloseContext -> {
                state.copy(currentContextMenuDetails = null) to emptySet()
            }

            is ListExternalMsg.OpenContext -> {
                // Setting preparing before GetDetails runs lets the menu show loading until
                // CompletedGetDetails replaces it.
                val details: Operation<NetworkFailure, NewTripDetailResponse> = Operation.preparing()
                state.copy(currentContextMenuDetails = details) to setOf(
                    ListEffect.GetDetails(msg.tripId),
                    ListEffect.SendAnalytics(
                        TripsAnalytics.ContextMenu.Pressed(TripsAnalytics.ContextMenu.Source.TRIP),
                    ),
                )
            }

        }
    }

/**
 * Handles results and external data; none of these branches emits effects except the cheque
 * outcome.
 */
internal val listInternalUpdate: Update<ListState, ListInternalMsg, ListEffect> =
    Update { msg, state ->
        when (msg) {
            is ListInternalMsg.UpdatedTrips -> {
                // A null filter in the message keeps the current filter unchanged.
                val filter = msg.filter ?: state.filter
                // Only BOOKED and COMPLETED can light a chip; when msg.filter is null this is null
                // and every chip turns off.
                val activeFilters = msg.filter?.statuses?.filter {
                    it in setOf(TripStatus.BOOKED, TripStatus.COMPLETED)
                }
                // Keys come from the existing map, so no chip is added or removed; an active
                // status without a key is ignored, and isFiltersSelected is left as it was.
                val filters = state.filters.keys.associateWith { status -> status in (activeFilters ?: emptyList()) }

                state.copy(
                    trips = msg.trips,
                    isRefreshing = msg.isRefreshing,
                    currentPage = msg.currentPage,
                    maxPagesCount = msg.maxPagesCount,
                    filterValues = msg.filterValues,
                    filters = filters,
                    filter = filter,
                ) to emptySet()
            }

            is ListInternalMsg.CompletedGetCheck -> {
                // A failed request shows the shared error message; a successful one still needs a
                // usable link.
                msg.response.fold(
                    leftTransform = {
                        state to setOf(
                            ListEffect.SendNotification(
                                getErrorMessage(),
                            ),
                        )
                    },
                    rightTransform = { response ->
                        when {
                            // A link that is not HTTP is reported with the server's message and
                            // the cheque-invalid string, and no download starts.
                            !response.fileLink.isHttpUrl() -> {
                                state to setOf(
                                    ListEffect.SendNotification(
                                        InAppNotificationService.Message(
                                            title = response.message,
                                            titleId = R.string.sw_trips_cheque_not_valid,
                                            notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                                        ),
                                    ),
                                )
                            }
                            else -> {
                                // The company name is found only if account info has loaded and
                                // lists a fund whose companyId matches; otherwise it is empty.
                                val currentTripInfo = state.accountInfoData
                                    .successOrNull()
                                    ?.headers
                                    ?.companyFunds
                                    ?.find {
                                        it.companyId == msg.companyId
                                    }?.name
                                    .orEmpty()

                                // An unmatched company gives an empty name segment, e.g. trip 42
                                // yields "Total_Invoice__42_Solvatec_" plus the formatted date.
                                val fileName = "Total_Invoice_${currentTripInfo}_${msg.tripId}_" +
                                    "Solvatec_${LocalDateTime.now().format("dd.mm")}"

                                // State stays the same; only the download effect is emitted with
                                // the link and the built name.
                                state to setOf(
                                    ListEffect.DownloadFile(
                                        path = response.fileLink,
                                        name = fileName,
                                    ),
                                )
                            }
                        }
                    },
                )
            }

            is ListInternalMsg.FeatureFlagsChanged -> {
                // The flag only toggles whether the context menu is enabled; it does not close
                // menu details that are already open.
                state.copy(isContextEnable = msg.isContextVisible) to emptySet()
            }

            is ListInternalMsg.CompletedGetDetails -> {
                // The response becomes an Operation holding either the details or the failure,
                // replacing the preparing value set on OpenContext.
                state.copy(currentContextMenuDetails = msg.response.toOperation()) to emptySet()
            }

            is ListInternalMsg.AccountInfoChanged -> {
                // Stored so that a later cheque download can resolve the company name.
                state.copy(accountInfoData = msg.accountInfo) to emptySet()
            }
        }
    }

/**
 * Returns the keys whose value is true, in the map's iteration order, e.g. {BOOKED=true,
 * COMPLETED=false} gives [BOOKED]; an all-false map gives an empty list.
 */
private fun Map<TripStatus, Boolean>.getActiveFilters() = filter { (_, isActive) ->
    isActive
}.keys.toList()

/*
 * Holds the two pure update functions of the trip detail store. Each takes a message and the
 * current state and returns the next state paired with the set of effects to run, without doing
 * any I/O itself. External messages come from the screen and mostly turn into effects such as
 * fetches, navigation output events, notifications and analytics. The results of those fetches
 * return as internal messages, which fill the state or produce follow-up effects, such as flight
 * certificate status requests after details load. The isRefreshing flag is set by Refresh and
 * cleared by the completion handlers, which keep the old data on screen while a refresh response
 * is still preparing.
 */
package com.solvatec.feature.trips.trip_detail.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.TripsAnalytics
import com.solvatec.feature.trips.common.getErrorMessage
import com.solvatec.feature.trips.common.isHttpUrl
import com.solvatec.feature.trips.service_detail.store.FileAction
import io.github.quarito.keemun.core.Update
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Handles messages from the screen. Only Reload and Refresh change the state; every other branch
 * returns the state unchanged with effects.
 */
internal val tripDetailExternalUpdate = Update<TripDetailState, TripDetailExternalMsg, TripDetailEffect> { msg, state ->
    when (msg) {
        is TripDetailExternalMsg.OpenService -> {
            // Bus services produce no output event, because takeIf yields null and setOfNotNull
            // drops it.
            val outputEventsEffect = TripDetailEffect.SendOutputEvent(
                TripDetailOutputEvent.OpenService(msg.id, state.id, msg.serviceType)
            ).takeIf { msg.serviceType != TripServicePartResponse.Type.BUS }
            state to setOfNotNull(outputEventsEffect)
        }
        is TripDetailExternalMsg.Reload -> {
            // Only failed operations are reset to preparing, so data that loaded successfully
            // stays visible during the reload.
            val updateState = state.copy(
                details = if (state.details.isFailure) Operation.preparing() else state.details,
                accountInfoData = if (state.accountInfoData.isFailure) Operation.preparing() else state.accountInfoData,
                analytics = if (state.analytics.isFailure) Operation.preparing() else state.analytics,
            )
            // Details are refetched every time, but analytics and account only when they had
            // failed. For example, if only analytics failed, the effects are FetchDetails and
            // FetchAnalytics. The nulls from takeIf are removed by filterNotNull.
            updateState to setOf(
                TripDetailEffect.FetchDetails(state.id),
                TripDetailEffect.FetchAnalytics.takeIf { state.analytics.isFailure },
                TripDetailEffect.FetchAccount.takeIf { state.accountInfoData.isFailure },
            ).filterNotNull().toSet()
        }
        is TripDetailExternalMsg.Refresh -> {
            // Current data is kept and isRefreshing is set. The completion handlers replace the
            // data and clear the flag once a response is no longer preparing.
            state.copy(isRefreshing = true) to setOf(
                TripDetailEffect.RefreshDetails(state.id),
                TripDetailEffect.FetchAnalytics,
            )
        }
        is TripDetailExternalMsg.OpenEmployees -> {
            // Searches the loaded trip items, skipping those for which someOrNull gives null, then
            // takes the item's actual version. The result is null when details are not loaded, the
            // id is absent or the version is empty.
            val service = state.details.successOrNull()?.tripItems
                ?.mapNotNull { it.someOrNull() }
                ?.find { it.id == msg.serviceId }?.actualVersion
                ?.someOrNull()
            val employees = service?.employees
            // With three employees the list screen opens, with exactly one the details of that
            // employee open, and with zero or no service nothing is emitted.
            state to when {
                (employees?.size ?: 0) > 1 -> setOfNotNull(
                    TripDetailEffect.SendOutputEvent(
                        TripDetailOutputEvent.OpenEmployeesList(state.id, msg.serviceId)
                    ),
                    service?.serviceType?.let {
                        // The analytics event is skipped when the service type is unknown.
                        TripDetailEffect.SendAnalytics(TripsAnalytics.TripDetail.EmployeesOpened(it))
                    },
                )
                // first() cannot throw here because the size was just checked to be 1.
                employees != null && employees.size == 1 -> setOfNotNull(
                    TripDetailEffect.SendOutputEvent(
                        TripDetailOutputEvent.OpenEmployeesDetails(state.id, msg.serviceId, employees.first().id)
                    ),
                    service?.serviceType?.let {
                        // As in the branch above, no analytics event is sent when the service type
                        // is null.
                        TripDetailEffect.SendAnalytics(TripsAnalytics.TripDetail.EmployeeDetailsOpened(it))
                    },
                )
                else -> emptySet()
            }
        }
        is TripDetailExternalMsg.OpenAnalyticSelect -> {
            // The analytics event is sent even when the analytic id is not found among loaded
            // analytics. In that case only the output event is missing. The selected value is the
            // first user analytic id that belongs to this analytic's values, or null.
            state to setOfNotNull(
                state.analytics.successOrNull()
                    ?.find { it.id == msg.analyticId }
                    ?.let { analyticItem ->
                        TripDetailEffect.SendOutputEvent(
                            TripDetailOutputEvent.OpenAnalyticSelect(
                                analytic = analyticItem,
                                selectedValue = state.details.successOrNull()?.userAnalytics
                                    ?.firstOrNull { analyticItem.values.any { value -> value.id == it } },
                                tripId = state.id,
                            )
                        )
                    },
                TripDetailEffect.SendAnalytics(TripsAnalytics.TripDetail.AnalyticOpened(null)),
            )
        }
        is TripDetailExternalMsg.GetCheckLink -> {
            // Only the first company of the trip is used for the cheque request. If details are
            // not loaded or the company list is empty, an error notification is sent instead. The
            // analytics event is sent in both cases.
            state to setOfNotNull(
                state.details.successOrNull()?.companies?.firstOrNull()?.let { companyId ->
                    TripDetailEffect.GetChequeLink(state.id, companyId)
                } ?: run {
                    // run returns the notification effect, which takes the place of the missing
                    // cheque request in the set.
                    TripDetailEffect.SendNotification(getErrorMessage())
                },
                TripDetailEffect.SendAnalytics(
                    TripsAnalytics.ContextMenu.DownloadCheque(TripsAnalytics.ContextMenu.Source.DETAIL)
                ),
            )
        }
        TripDetailExternalMsg.Rename -> {
            // The rename event needs the current trip name, so it is emitted only once details are
            // loaded. Analytics are sent regardless.
            state to setOfNotNull(
                state.details.successOrNull()?.let {
                    TripDetailEffect.SendOutputEvent(
                        TripDetailOutputEvent.Rename(state.id, it.name)
                    )
                },
                TripDetailEffect.SendAnalytics(
                    TripsAnalytics.ContextMenu.Rename(TripsAnalytics.ContextMenu.Source.DETAIL)
                ),
            )
        }
        TripDetailExternalMsg.DownloadPlan -> {
            state to setOfNotNull(
                TripDetailEffect.SendAnalytics(
                    TripsAnalytics.ContextMenu.DownloadPlan(TripsAnalytics.ContextMenu.Source.DETAIL)
                ),
                TripDetailEffect.SendOutputEvent(TripDetailOutputEvent.DownloadPlan(state.id)),
            )
        }
        is TripDetailExternalMsg.DownloadVoucher -> {
            // Download and share use the same fetch. The FileAction travels with the effect and is
            // read back in CompletedVoucher to choose what to do with the link.
            state to setOf(TripDetailEffect.GetVoucher(msg.serviceId, FileAction.DOWNLOAD))
        }
        is TripDetailExternalMsg.ShareVoucher -> {
            state to setOf(TripDetailEffect.GetVoucher(msg.serviceId, FileAction.SHARE))
        }
        is TripDetailExternalMsg.OnChangeService -> {
            state to setOf(
                TripDetailEffect.SendOutputEvent(
                    TripDetailOutputEvent.OpenChangeService(
                        serviceId = msg.serviceId,
                        tripId = state.id,
                        serviceType = msg.serviceType,
                    )
                )
            )
        }
        TripDetailExternalMsg.OnAddAirService -> {
            state to setOf(
                TripDetailEffect.SendOutputEvent(TripDetailOutputEvent.OpenOnAddAirService)
            )
        }
        is TripDetailExternalMsg.SendAnalyticEvent -> state to setOf(TripDetailEffect.SendAnalytics(msg.event))
        TripDetailExternalMsg.Close -> {
            state to setOf(TripDetailEffect.SendOutputEvent(TripDetailOutputEvent.Close))
        }
        is TripDetailExternalMsg.OnRefund -> {
            // The whole trip item is passed to the refund screen. If details are not loaded or the
            // id is not found, no effect is produced.
            state to setOfNotNull(
                state.details.successOrNull()?.tripItems
                    ?.mapNotNull { it.someOrNull() }
                    ?.find { trip -> trip.id == msg.serviceId }?.let { trip ->
                        TripDetailEffect.SendOutputEvent(TripDetailOutputEvent.OpenRefund(trip))
                    }
            )
        }
        TripDetailExternalMsg.Opened -> {
            state to setOf(
                TripDetailEffect.SendAnalytics(
                    TripsAnalytics.TripDetail.Opened(state.id)
                )
            )
        }
        TripDetailExternalMsg.OnError -> {
            state to setOf(
                TripDetailEffect.SendAnalytics(TripsAnalytics.TripDetail.TripsError)
            )
        }
    }
}

/**
 * Handles results of effects started by the external update and folds them into the state.
 */
internal val tripDetailInternalUpdate = Update<TripDetailState, TripDetailInternalMsg, TripDetailEffect> { msg, state ->
    when (msg) {
        is TripDetailInternalMsg.CompletedDetailsResponse -> {
            // The flag stays true only while refreshing and the response is still preparing. In
            // that case the old details are kept. For example, with isRefreshing true and a
            // success response, the details are replaced and the flag becomes false.
            val isRefreshing = state.isRefreshing && msg.response.isPreparing
            state.copy(
                details = if (isRefreshing) state.details else msg.response,
                isRefreshing = isRefreshing,
            ) to msg.response.successOrNull()?.tripItems
                ?.asSequence()
                ?.mapNotNull { it.someOrNull() }
                ?.filter { it.actualVersion.someOrNull()?.serviceType == TripServicePartResponse.Type.FLIGHT_CERTIFICATE }
                ?.mapNotNull { service ->
                    val serviceType = service.actualVersion.someOrNull()?.service
                    // Items typed as flight certificate whose payload is not a FlightCertificate
                    // are dropped. Each matching item yields one status request built from its air
                    // trip item id and service id.
                    if (serviceType is NewTripServicePartResponse.FlightCertificate) {
                        TripDetailEffect.GetFlightCertificateStatus(serviceType.airTripItemId, service.id)
                    } else null
                }
                ?.toSet()
                .orEmpty()
        }
        is TripDetailInternalMsg.CompletedAccount -> {
            // Refreshing ends only when both the analytics response and the account are no longer
            // preparing. Until then, both fields keep their old values.
            val isRefreshing = state.isRefreshing && (msg.response.isPreparing || msg.account.isPreparing)
            state.copy(
                isRefreshing = isRefreshing,
                accountInfoData = if (isRefreshing) state.accountInfoData else msg.account,
                analytics = if (isRefreshing) state.analytics else msg.response,
            ) to emptySet()
        }
        is TripDetailInternalMsg.CompletedGetCheck -> {
            // The left side of the Either is a failure and gets a generic error. The right side is
            // checked for a usable http link before downloading.
            val result = msg.response.fold(
                leftTransform = {
                    setOf(TripDetailEffect.SendNotification(getErrorMessage()))
                },
                rightTransform = { response ->
                    when (response.fileLink.isHttpUrl()) {
                        // A non-http link gives an error notification. The server message is shown
                        // as the title only when it is not blank.
                        false -> setOf(
                            TripDetailEffect.SendNotification(
                                InAppNotificationService.Message(
                                    titleId = R.string.sw_trips_cheque_not_valid,
                                    notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                                    title = response.message.takeIf { it.isNotBlank() },
                                )
                            )
                        )
                        true -> {
                            // The company name comes from the account funds entry matching the
                            // requested company. It is an empty string when the account is not
                            // loaded or no entry matches.
                            state.accountInfoData.successOrNull()?.headers?.companyFunds
                                ?.find { it.companyId == msg.companyId }?.name.orEmpty().let { companyName ->
                                    setOf(TripDetailEffect.DownloadCheque(response.fileLink, state.id, companyName))
                                }
                        }
                    }
                },
            )
            state to result
        }
        is TripDetailInternalMsg.CompletedVoucher -> {
            val links = msg.response.fold(
                leftTransform = {
                    setOf(TripDetailEffect.SendNotification(getErrorMessage()))
                },
                rightTransform = { response ->
                    when (response.text.isHttpUrl()) {
                        // A response text that is not an http link is reported as a missing
                        // voucher.
                        false -> setOf(
                            TripDetailEffect.SendNotification(
                                InAppNotificationService.Message(
                                    titleId = R.string.sw_trips_voucher_not_found,
                                    notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                                )
                            )
                        )
                        true -> {
                            // This is null when details are not loaded, and is then passed as null
                            // to DownloadVoucher.
                            val tripDetails = state.details.successOrNull()
                            when (msg.action) {
                                FileAction.DOWNLOAD -> setOf(
                                    TripDetailEffect.DownloadVoucher(
                                        url = response.text,
                                        trip = tripDetails,
                                        serviceId = msg.serviceId,
                                    )
                                )
                                FileAction.SHARE -> setOf(
                                    TripDetailEffect.ShareFile(url = response.text)
                                )
                            }
                        }
                    }
                },
            )

            state to links
        }
        is TripDetailInternalMsg.CompletedFetchFlags -> {
            // The flag from the response replaces the stored value directly.
            state.copy(isModificationOrCancellationNotAvailable = msg.tripNoChangeOrReturn) to emptySet()
        }
        is TripDetailInternalMsg.CompletedFlightCertificateStatus -> {
            // Each response is stored under its item id, so results for different certificates do
            // not overwrite each other.
            state.copy(
                flightCertificateStatuses = state.flightCertificateStatuses.update(msg.itemId, msg.response.toOperation())
            ) to emptySet()
        }
    }
}

/** Replaces the operation stored under [key], or adds it when the key is absent. */
private fun <T> Map<Long, Operation<NetworkFailure, T>>.update(
    key: Long,
    operation: Operation<NetworkFailure, T>,
): Map<Long, Operation<NetworkFailure, T>> =
    if (!containsKey(key)) {
        // An absent key is simply appended to a new map.
        this + (key to operation)
    } else {
        // Rebuilds the map with the same entries and order, swapping in the new operation for the
        // matching key.
        entries.associate { entry ->
            if (entry.key == key) entry.key to operation else entry.key to entry.value
        }
    }

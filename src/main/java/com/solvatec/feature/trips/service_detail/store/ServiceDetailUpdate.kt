/*
 * Turns messages for one trip service's detail screen into a new ServiceDetailState plus a set of
 * effects to run, using two Update reducers. The external reducer handles user and lifecycle
 * messages and mostly emits analytics, notifications and output events built from the stored
 * service. Only Reload and Refresh change state. The internal reducer folds effect results back
 * into state: a details response selects the service by serviceId and may start hotel and
 * flight-certificate fetches, and a voucher response becomes a download, a share or an error.
 * Refresh sets isRefreshing, and internal handlers clear it once a non-preparing response arrives.
 */
package com.solvatec.feature.trips.service_detail.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse
import com.solvatec.core.presentation.toOperation
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.TripsAnalytics
import com.solvatec.feature.trips.common.getErrorMessage
import com.solvatec.feature.trips.common.isHttpUrl

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Every branch except Reload and Refresh returns the incoming state unchanged. Effects are
 * collected in sets, so equal effects emitted in one branch collapse into one.
 */
internal val serviceDetailExternalUpdate = Update<ServiceDetailState, ServiceDetailExternalMsg, ServiceDetailEffect> { msg, state ->
    when (msg) {
        is ServiceDetailExternalMsg.Close -> {
            // Close only forwards the output event to the host and sends no analytic.
            state to setOf(ServiceDetailEffect.SendOutputEvent(TripsFeatureScope.ServiceDetail.ServiceDetailOutputEvent.Close))
        }

        is ServiceDetailExternalMsg.OnOpened -> {
            state to setOf(
                ServiceDetailEffect.SendAnalytic(
                    TripsAnalytics.TripDetail.ServiceDetailsOpened(state.serviceType)
                )
            )
        }

        is ServiceDetailExternalMsg.OnInfoClick -> {
            state to setOf(
                ServiceDetailEffect.SendAnalytic(
                    TripsAnalytics.TripDetail.DetailsInfoOpened(state.serviceType)
                )
            )
        }

        is ServiceDetailExternalMsg.OnCopy -> {
            state to setOf(
                ServiceDetailEffect.SendNotification(
                    InAppNotificationService.Message(
                        titleId = R.string.sw_trips_adress_is_copied,
                        notificationType = SolvatecSnackbarLayout.NotificationType.Approve(),
                    )
                )
            )
        }

        is ServiceDetailExternalMsg.Reload -> {
            // Details go back to preparing and the service is cleared so the screen loads from
            // scratch. Hotel info and analytics are reset only when they had failed, so data that
            // loaded fine is kept and not fetched again.
            state.copy(
                details = Operation.preparing(),
                hotelInfo = if (state.hotelInfo is Operation.Failure) Operation.preparing() else state.hotelInfo,
                service = null,
                analytics = if (state.analytics.isFailure) Operation.preparing() else state.analytics,
            ) to buildSet {
                // Details are always refetched, but analytics only when they had failed, matching
                // the reset above.
                add(ServiceDetailEffect.FetchDetails(state.tripId))
                if (state.analytics.isFailure) add(ServiceDetailEffect.FetchAnalytics)
                // This reads the service from the old state, because service is cleared only in
                // the returned copy. Example: the old service is a Hotel and hotelInfo is Failure,
                // so FetchHotelStatic is sent with that hotelId; if hotelInfo was Success, no
                // hotel fetch is sent.
                val service = state.service?.actualVersion?.someOrNull()?.service
                if (service is NewTripServicePartResponse.Hotel && state.hotelInfo is Operation.Failure) {
                    add(ServiceDetailEffect.FetchHotelStatic(service.hotel.hotelId))
                }
            }
        }

        is ServiceDetailExternalMsg.OnAddAirService -> {
            state to setOf(
                ServiceDetailEffect.SendOutputEvent(
                    TripsFeatureScope.ServiceDetail.ServiceDetailOutputEvent.OpenOnAddAirService
                )
            )
        }

        is ServiceDetailExternalMsg.OnChangeService -> {
            state to buildSet {
                add(ServiceDetailEffect.SendOutputEvent(TripsFeatureScope.ServiceDetail.ServiceDetailOutputEvent.OpenChangeService))
                add(ServiceDetailEffect.SendAnalytic(TripsAnalytics.TripDetail.ContextChangePressed(state.serviceType)))
            }
        }

        is ServiceDetailExternalMsg.OpenContext -> {
            state to setOf(
                ServiceDetailEffect.SendAnalytic(
                    TripsAnalytics.TripDetail.ContextPressed(state.serviceType)
                )
            )
        }

        is ServiceDetailExternalMsg.Refresh -> {
            // Unlike Reload, the loaded values stay on screen. The internal handlers keep them
            // while responses are still preparing and clear isRefreshing on the first
            // non-preparing one. Analytics are always refetched here.
            state.copy(isRefreshing = true) to buildSet {
                add(ServiceDetailEffect.RefreshDetails(state.tripId))
                add(ServiceDetailEffect.FetchAnalytics)
            }
        }

        is ServiceDetailExternalMsg.Refund -> {
            // The refund analytic is always sent, but the refund screen opens only when a service
            // is loaded.
            state to buildSet {
                add(ServiceDetailEffect.SendAnalytic(TripsAnalytics.TripDetail.ContextRefundPressed(state.serviceType)))
                state.service?.let { service ->
                    add(
                        ServiceDetailEffect.SendOutputEvent(
                            TripsFeatureScope.ServiceDetail.ServiceDetailOutputEvent.OpenRefund(
                                service,
                            )
                        )
                    )
                }
            }
        }

        is ServiceDetailExternalMsg.OpenDetails -> {
            // Only a Transfer service yields the output event; any other type, or no loaded
            // version, gives an empty set through setOfNotNull.
            val version = state.service?.actualVersion?.someOrNull()
            val service = version?.service
            state to setOfNotNull(
                (service as? NewTripServicePartResponse.Transfer)?.let { transfer ->
                    ServiceDetailEffect.SendOutputEvent(TripsFeatureScope.ServiceDetail.ServiceDetailOutputEvent.OpenDetails(transfer))
                },
            )
        }

        is ServiceDetailExternalMsg.OpenHotelInfo -> {
            // Id and name come from the loaded Hotel service; for other types nothing is emitted.
            val service = state.service?.actualVersion?.someOrNull()?.service
            state to setOfNotNull(
                (service as? NewTripServicePartResponse.Hotel)?.let { hotel ->
                    val hotelId = hotel.hotel.hotelId
                    val hotelName = hotel.hotel.name
                    ServiceDetailEffect.SendOutputEvent(
                        TripsFeatureScope.ServiceDetail.ServiceDetailOutputEvent.OpenHotelInfo(
                            hotelId,
                            hotelName
                        )
                    )
                },
            )
        }

        is ServiceDetailExternalMsg.OpenMap -> {
            // The map opens only when hotelInfo is a success; preparing, failure or null gives no
            // effect. Longitude is passed before latitude.
            val hotelInfo = state.hotelInfo?.successOrNull()
            state to setOfNotNull(
                hotelInfo?.let {
                    ServiceDetailEffect.SendOutputEvent(
                        TripsFeatureScope.ServiceDetail.ServiceDetailOutputEvent.OpenMap(
                            hotelInfo.longitude,
                            hotelInfo.latitude,
                        )
                    )
                }
            )
        }

        is ServiceDetailExternalMsg.OpenMapScreen -> {
            // Same rule as OpenMap, but it emits the full-screen map event.
            val hotelInfo = state.hotelInfo?.successOrNull()
            state to setOfNotNull(
                hotelInfo?.let {
                    ServiceDetailEffect.SendOutputEvent(
                        TripsFeatureScope.ServiceDetail.ServiceDetailOutputEvent.OpenMapScreen(
                            hotelInfo.longitude,
                            hotelInfo.latitude,
                        )
                    )
                }
            )
        }

        is ServiceDetailExternalMsg.GetVoucher -> {
            // The voucher request carries the action so the result handler knows whether to
            // download or share. The analytic event differs by action.
            state to setOf(
                ServiceDetailEffect.GetVoucher(state.serviceId, msg.action),
                when (msg.action) {
                    FileAction.DOWNLOAD -> ServiceDetailEffect.SendAnalytic(
                        TripsAnalytics.TripDetail.ContextVoucherPressed(state.serviceType)
                    )

                    FileAction.SHARE -> ServiceDetailEffect.SendAnalytic(
                        TripsAnalytics.TripDetail.ContextSendPressed(state.serviceType)
                    )
                },
            )
        }


        // The event is sent only for a TaxiVoucher whose operations list is non-null and
        // non-empty. An empty list makes takeIf return null, so the set stays empty.
        ServiceDetailExternalMsg.OpenTaxiTrips -> {
            val version = state.service?.actualVersion?.someOrNull()
            val service = version?.service
            state to setOfNotNull(
                (service as? NewTripServicePartResponse.TaxiVoucher)?.voucher?.operations?.let { operations ->
                    operations.isNotEmpty().takeIf { it }?.let {
                        ServiceDetailEffect.SendOutputEvent(
                            TripsFeatureScope.ServiceDetail.ServiceDetailOutputEvent.OpenTaxiTrips(
                                operations
                            )
                        )
                    }

                },
            )
        }

        // Without a loaded service, the selector opens with empty analytics and tags.
        ServiceDetailExternalMsg.OpenAnalyticSelect -> {
            state to setOf(
                ServiceDetailEffect.SendOutputEvent(
                    TripsFeatureScope.ServiceDetail.ServiceDetailOutputEvent.OpenAnalyticSelect(
                        serviceId = state.serviceId,
                        tripId = state.tripId,
                        initialAnalytics = state.service?.userAnalytics.orEmpty(),
                        initialTags = state.service?.tags.orEmpty()
                    )
                ),
                ServiceDetailEffect.SendAnalytic(
                    TripsAnalytics.TripDetail.AnalyticOpened(state.serviceType)
                ),
            )
        }

        // The employee count decides the screen. For example, 3 employees open the list, 1 opens
        // that employee's details directly, and 0 or a missing version opens nothing.
        ServiceDetailExternalMsg.OpenEmployees -> {
            val version = state.service?.actualVersion?.someOrNull()
            val employees = version?.employees
            state to when {
                // Elvis binds tighter than >, so this reads as (size ?: 0) > 1. The analytic is
                // added only when the version has a non-null serviceType.
                employees?.size ?: 0 > 1 -> setOfNotNull(
                    ServiceDetailEffect.SendOutputEvent(
                        TripsFeatureScope.ServiceDetail.ServiceDetailOutputEvent.OpenEmployeesList(
                            tripId = state.tripId,
                            serviceId = state.serviceId
                        )
                    ),
                    version?.serviceType?.let {
                        ServiceDetailEffect.SendAnalytic(
                            TripsAnalytics.TripDetail.EmployeesOpened(it)
                        )
                    }
                )

                // Reaching this branch means employees, and so version, are non-null, which lets
                // first() and version.serviceType be used directly.
                employees?.size == 1 -> setOfNotNull(
                    ServiceDetailEffect.SendOutputEvent(
                        TripsFeatureScope.ServiceDetail.ServiceDetailOutputEvent.OpenEmployeesDetails(
                            tripId = state.tripId,
                            serviceId = state.serviceId,
                            employeeId = employees.first().id
                        )
                    ),
                    ServiceDetailEffect.SendAnalytic(
                        TripsAnalytics.TripDetail.EmployeeDetailsOpened(version.serviceType)
                    )
                )

                else -> emptySet()
            }
        }
    }
}

/**
 * Handles results of effects started by the external reducer. Each branch returns no further
 * effects except details and voucher results.
 */
internal val serviceDetailInternalUpdate = Update<ServiceDetailState, ServiceDetailInternalMsg, ServiceDetailEffect> { msg, state ->
    when (msg) {
        is ServiceDetailInternalMsg.CompletedAnalytics -> {
            // While a refresh is still loading, the previous data stays on screen
            val isRefreshingResponse = state.isRefreshing && msg.response.isPreparing
            // isRefreshing stays true only while the refresh response is still preparing; success
            // or failure ends it. The flag is shared with details, so whichever response completes
            // first clears it. After that, a later preparing response replaces its field. Example:
            // refreshing and Preparing keeps the old analytics; Success stores it and sets
            // isRefreshing false.
            state.copy(
                isRefreshing = if (isRefreshingResponse) true else false,
                analytics = if (isRefreshingResponse) state.analytics else msg.response,
            ) to emptySet()
        }

        is ServiceDetailInternalMsg.CompletedDetailsResponse -> {
            // Same refresh rule as for analytics, applied to details, service and hotelInfo
            // together.
            val isRefreshingResponse = state.isRefreshing && msg.response.isPreparing
            // The service is found by serviceId among trip items, and items that fail to unwrap
            // are skipped. It is null when the response is not a success or the id is absent.
            val service =
                msg.response.successOrNull()?.let { details ->
                    details.tripItems.orEmpty().mapNotNull { it.someOrNull() }.find { it.id == state.serviceId }
                }

            // Hotel info and the follow-up fetches come from the service just found, not from the
            // stored one. Outside a refresh, a response without this service therefore sets
            // hotelInfo to null and starts no fetch.
            val version = service?.actualVersion?.someOrNull()
            val serviceData =  version?.service
            state.copy(
                isRefreshing = if (isRefreshingResponse) true else false,
                details = if (isRefreshingResponse) state.details else msg.response,
                service = if (isRefreshingResponse) state.service else service,
                hotelInfo = if (isRefreshingResponse) state.hotelInfo else if (serviceData is NewTripServicePartResponse.Hotel) Operation.preparing() else null,
            ) to setOfNotNull(
                if (serviceData is NewTripServicePartResponse.Hotel) {
                    ServiceDetailEffect.FetchHotelStatic(serviceData.hotel.hotelId)
                } else {
                    null
                },
                if (serviceData is NewTripServicePartResponse.FlightCertificate) {
                    // The certificate status is fetched by its airTripItemId, and the result lands
                    // in CompletedFlightCertificateStatus.
                    ServiceDetailEffect.GetFlightCertificateStatus(
                        id = serviceData.airTripItemId
                    )
                } else {
                    null
                }
            )
        }

        is ServiceDetailInternalMsg.CompletedVoucher -> {
            // A Left result shows the shared error message and leaves state unchanged.
            when (msg.response) {
                is Either.Left -> {
                    state to setOf(
                        ServiceDetailEffect.SendNotification(getErrorMessage())
                    )
                }

                is Either.Right -> {
                    // The Right value's text is treated as the file URL. Only when isHttpUrl
                    // accepts it is a download or share emitted; otherwise a voucher-not-found
                    // error notification is shown.
                    val url = msg.response.right.text
                    url.isHttpUrl().takeIf { it }?.let {
                        state to
                                when (msg.action) {
                                    // Download also receives the loaded trip details, or null if
                                    // they are not a success, and uses the serviceId carried by
                                    // the message rather than the state's.
                                    FileAction.DOWNLOAD -> setOf(
                                        ServiceDetailEffect.DownloadVoucher(
                                            url = url,
                                            trip = state.details.successOrNull(),
                                            serviceId = msg.serviceId
                                        )
                                    )

                                    FileAction.SHARE -> setOf(
                                        ServiceDetailEffect.ShareFile(
                                            url = url,
                                        )
                                    )
                                }
                    } ?: (state to setOf(
                        ServiceDetailEffect.SendNotification(
                            message = InAppNotificationService.Message(
                                titleId = R.string.sw_trips_voucher_not_found,
                                notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                            )
                        )
                    ))
                }
            }
        }

        is ServiceDetailInternalMsg.TaxiVat -> {
            // The VAT response is stored as received and triggers nothing else.
            state.copy(
                ndsConst = msg.vatResponse,
            ) to emptySet()
        }

        is ServiceDetailInternalMsg.CompletedFetchFlags -> {
            // This flag is stored as it arrives and emits no effect.
            state.copy(
                isModificationOrCancellationNotAvailable = msg.tripNoChangeOrReturn,
            ) to emptySet()
        }

        is ServiceDetailInternalMsg.CompletedFlightCertificateStatus -> {
            // The raw response is converted to an Operation so the screen can tell loading,
            // success and failure apart.
            state.copy(flightCertificateStatus = msg.response.toOperation()) to emptySet()
        }

        is ServiceDetailInternalMsg.CompletedFetchHotelInfo -> {
            // The result overwrites hotelInfo, including the preparing value set by the details
            // handler, without checking it against the current service's hotel id.
            state.copy(hotelInfo = msg.response.toOperation()) to emptySet()
        }
    }
}

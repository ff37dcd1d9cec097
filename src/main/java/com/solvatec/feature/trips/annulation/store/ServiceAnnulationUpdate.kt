/*
 * Reduces the service annulation screen's messages into a new state plus a set of effects.
 * External messages are the user's actions, and internal messages are the results those effects
 * report back. Pressing refund marks annulOperation as preparing and emits an Annul effect, and
 * the AnnulFetched result then drives notifications, closing and a trip store refresh.
 * AccountFetched emits a Refund effect only for a non-demo account when annulation is allowed, and
 * RefundFetched routes a negative refund answer to chat. The isSuccess and error extensions turn
 * each service type's response flags into one boolean and message.
 */
package com.solvatec.feature.trips.annulation.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.failure
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.TripsAnalytics
import com.solvatec.feature.trips.common.getErrorMessage
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Обработчик событий из внешнего круга Update.
 */
internal val serviceAnnulationExternalUpdate: Update<ServiceAnnulationState, ServiceAnnulationExternalMsg, ServiceAnnulationEffect> =
    Update { msg, state ->
        when (msg) {
            // Closing leaves the state untouched and only asks the host to close through an output
            // event.
            ServiceAnnulationExternalMsg.Close -> state to setOf(
                ServiceAnnulationEffect.SendOutputEvent(ServiceAnnulationOutputEvent.Close),
            )

            // Both effects need the service's actual version, since chat and analytics take its
            // serviceType; if actualVersion holds no value, setOfNotNull drops both nulls and the
            // message does nothing.
            ServiceAnnulationExternalMsg.WriteToChat -> state to setOfNotNull(
                state.service.actualVersion.someOrNull()?.let { currentServiceVersion ->
                    ServiceAnnulationEffect.SendOutputEvent(
                        ServiceAnnulationOutputEvent.OpenChat(
                            serviceId = state.service.id,
                            tripId = state.tripId,
                            serviceType = currentServiceVersion.serviceType,
                        ),
                    )
                },
                state.service.actualVersion.someOrNull()?.let { currentServiceVersion ->
                    ServiceAnnulationEffect.SendAnalytics(
                        TripsAnalytics.TripDetail.WriteToChat(
                            type = currentServiceVersion.serviceType,
                        ),
                    )
                },
            )

            // The annulOperation is set to preparing before the version check, so it changes even
            // when no Annul effect is emitted; the Annul and AnnulatePressed analytics effects
            // appear only when actualVersion holds a value.
            ServiceAnnulationExternalMsg.Refund -> state.copy(
                annulOperation = Operation.preparing(),
            ) to setOfNotNull(
                state.service.actualVersion.someOrNull()?.let { currentServiceVersion ->
                    ServiceAnnulationEffect.Annul(
                        id = state.service.id,
                        serviceType = currentServiceVersion.serviceType,
                    )
                },
                state.service.actualVersion.someOrNull()?.let { currentServiceVersion ->
                    ServiceAnnulationEffect.SendAnalytics(
                        TripsAnalytics.TripDetail.AnnulatePressed(
                            type = currentServiceVersion.serviceType,
                        ),
                    )
                },
            )
        }
    }

/**
 * Обработчик событий из внутреннего круга Update.
 */
internal val serviceAnnulationInternalUpdate: Update<ServiceAnnulationState, ServiceAnnulationInternalMsg, ServiceAnnulationEffect> =
    Update { msg, state ->
        when (msg) {
            is ServiceAnnulationInternalMsg.AccountFetched -> state.copy(
                accountEntity = msg.networkOperation,
            ) to setOfNotNull(
                ServiceAnnulationEffect.UpdateAccount.takeIf { msg.networkOperation.isFailure },
                msg.networkOperation.successOrNull()?.takeIf { currentAccount ->
                    !currentAccount.info.isDemo &&
                        (state.service.actualVersion.someOrNull() != null) &&
                        !state.unableToAnnul
                }?.let { currentAccount ->
                    ServiceAnnulationEffect.Refund(
                        id = state.service.id,
                        serviceType = checkNotNull(state.service.actualVersion.someOrNull()).serviceType,
                        companyId = currentAccount.info.companyId,
                    )
                },
            )

            is ServiceAnnulationInternalMsg.AnnulFetched -> state.copy(
                annulOperation = (msg.refund)?.toOperation(),
            ) to (msg.refund?.fold<Set<ServiceAnnulationEffect>>(
                leftTransform = {
                    setOf(
                        ServiceAnnulationEffect.SendNotification(getErrorMessage()),
                    )
                },
                rightTransform = { annul ->
                    if (annul.isSuccess()) {
                        // A Left result maps to the generic error notification, and a null refund
                        // leaves annulOperation null and falls through to an empty effect set via
                        // the elvis operator. A successful cancellation shows the cancelled
                        // snackbar, closes the screen and asks the trip store for this tripId to
                        // update.
                        setOf(
                            ServiceAnnulationEffect.SendNotification(annulated),
                            ServiceAnnulationEffect.SendOutputEvent(ServiceAnnulationOutputEvent.Close),
                            ServiceAnnulationEffect.UpdateTripStore(state.tripId),
                        )
                    } else {
                        // The server's error text becomes the snackbar title; TaxiCancel never
                        // gets here because its isSuccess is always true.
                        setOf(
                            ServiceAnnulationEffect.SendNotification(annulateError(annul.error)),
                        )
                    }
                },
            ) ?: setOf<ServiceAnnulationEffect>())

            is ServiceAnnulationInternalMsg.CompletedDetailsResponse -> state.copy(
                msg.response,
            ) to setOf<ServiceAnnulationEffect>()

            is ServiceAnnulationInternalMsg.RefundFetched -> state.copy(
                refundOperation = msg.refund?.toOperation() ?: Operation.failure(NetworkFailure.NO_DATA),
            ) to when (msg.refund) {
                is Either.Right ->
                    if (msg.refund.right.isSuccess()) {
                        // A positive refund answer is only recorded in refundOperation, and the
                        // screen stays open with no effects.
                        setOf<ServiceAnnulationEffect>()
                    } else {
                        // A negative refund answer sends the user to chat for this service and
                        // trip, but only if actualVersion holds a value; otherwise the set is
                        // empty.
                        setOfNotNull(
                            state.service.actualVersion.someOrNull()?.let { currentServiceVersion ->
                                ServiceAnnulationEffect.SendOutputEvent(
                                    ServiceAnnulationOutputEvent.OpenChat(
                                        serviceId = state.service.id,
                                        serviceType = currentServiceVersion.serviceType,
                                        tripId = state.tripId,
                                    ),
                                )
                            },
                        )
                    }

                is Either.Left -> setOfNotNull(
                    state.service.actualVersion.someOrNull()?.let { currentServiceVersion ->
                        ServiceAnnulationEffect.SendOutputEvent(
                            ServiceAnnulationOutputEvent.OpenChat(
                                serviceId = state.service.id,
                                serviceType = currentServiceVersion.serviceType,
                                tripId = state.tripId,
                            ),
                        )
                    },
                )

                // A null refund still sets refundOperation to a NO_DATA failure, but it emits no
                // effects.
                null -> setOf<ServiceAnnulationEffect>()

                else -> setOf(
                    ServiceAnnulationEffect.SendNotification(getErrorMessage()),
                    ServiceAnnulationEffect.SendOutputEvent(
                        ServiceAnnulationOutputEvent.Close,
                    ),
                )
            }
        }
    }

/**
 * This is a getter, not a stored value, so each access builds a fresh Message with a new Approve
 * notification type.
 */
private val annulated: InAppNotificationService.Message
    get() = InAppNotificationService.Message(
        titleId = R.string.sw_trips_service_was_cancelled,
        notificationType = SolvatecSnackbarLayout.NotificationType.Approve(),
    )

/**
 * Both the fixed string resource and the optional server title are passed, and title may be null,
 * as it is for taxi cancellations.
 */
private fun annulateError(title: String?) = InAppNotificationService.Message(
    titleId = R.string.sw_trips_annul_error,
    notificationType = SolvatecSnackbarLayout.NotificationType.Error,
    title = title,
)

/**
 * Each refund response reports success under its own field: result for AeroExpress and Train,
 * isAvailable for Taxi, and success for the rest. The when has no else, so adding a Refund subtype
 * fails to compile until it gets a branch here.
 */
fun ServiceAnnulationState.Refund.isSuccess() = when (this) {
    is ServiceAnnulationState.Refund.AeroExpressRefund ->
        this@isSuccess.response.result

    is ServiceAnnulationState.Refund.AirRefund -> this@isSuccess.response.success
    is ServiceAnnulationState.Refund.HotelRefund -> this@isSuccess.response.success
    is ServiceAnnulationState.Refund.TaxiRefund -> this@isSuccess.response.isAvailable
    is ServiceAnnulationState.Refund.TrainRefund -> this@isSuccess.response.result
    is ServiceAnnulationState.Refund.TransferRefund -> this@isSuccess.response.success
    is ServiceAnnulationState.Refund.VipHallRefund -> this@isSuccess.response.success
}

/**
 * TaxiCancel is treated as successful unconditionally, so a taxi cancellation result always leads
 * to the close and trip refresh path in AnnulFetched.
 */
fun ServiceAnnulationState.Annul.isSuccess() = when (this) {
    is ServiceAnnulationState.Annul.AeroExpressCancel ->
        this@isSuccess.response.result

    is ServiceAnnulationState.Annul.AirCancel -> this@isSuccess.response.success
    is ServiceAnnulationState.Annul.HotelCancel -> this@isSuccess.response.success
    is ServiceAnnulationState.Annul.TaxiCancel -> true
    is ServiceAnnulationState.Annul.TrainCancel -> this@isSuccess.response.result
    is ServiceAnnulationState.Annul.TransferCancel -> this@isSuccess.response.success
    is ServiceAnnulationState.Annul.VipHallCancel -> this@isSuccess.response.success
}

/**
 * This gives the server error text for the failure snackbar, and TaxiCancel has no response error,
 * so it yields null.
 */
val ServiceAnnulationState.Annul.error: String?
    get() = when (this) {
        is ServiceAnnulationState.Annul.AeroExpressCancel ->
            this@error.response.error

        is ServiceAnnulationState.Annul.AirCancel -> this@error.response.error
        is ServiceAnnulationState.Annul.HotelCancel -> this@error.response.error
        is ServiceAnnulationState.Annul.TaxiCancel -> null
        is ServiceAnnulationState.Annul.TrainCancel -> this@error.response.error
        is ServiceAnnulationState.Annul.TransferCancel -> this@error.response.error
        is ServiceAnnulationState.Annul.VipHallCancel -> this@error.response.error
    }

/*
 * Builds the store that sends a change or refund request, with the user's comment, for one service
 * of a trip. Start observes the trip details and the account, and each details response fills
 * service; SendComment does nothing until service is set. A sent comment becomes a SendRequest
 * effect, whose handler calls tripAction and dispatches CompletedActionRequest. That result either
 * closes the screen and reloads the trip, or shows an error. All data lives in the state; the
 * handler only calls the API and the stores.
 */
package com.solvatec.feature.trips.trip_service_action.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.trips.TripSpec
import com.solvatec.core.network.specs.trips.bodies.TripServiceActionData
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.TripsAnalytics
import com.solvatec.feature.trips.common.getErrorMessage
import com.solvatec.feature.trips.common.store.DetailTripStore
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * A restored state is used as is. The service itself is taken from the trip details that the
 * detail store holds, so the store starts by observing it and the account.
 */
internal fun tripServiceActionStoreParams(
    action: TripServiceActionData.TripAction,
    serviceId: Long,
    tripId: Long,
    type: TripServicePartResponse.Type,
    effectHandler: EffectHandler<TripServiceActionEffect, TripServiceActionInternalMsg>,
) = StoreParams<TripServiceActionState, TripServiceActionMsg, TripServiceActionEffect>(
    start = Start {
        // A non-null restored state wins, so the action, ids and type passed in are then ignored;
        // a fresh state has no service until details arrive.
        val state = it ?: TripServiceActionState(
            action = action,
            serviceId = serviceId,
            serviceType = type,
            tripId = tripId,
            service = null,
        )
        // The observers are started on every start, restored or not, using the state's tripId, so
        // a restored state watches its own trip.
        state to setOf(
            TripServiceActionEffect.ObserveDetailsStore(state.tripId),
            TripServiceActionEffect.ObserveAccount,
        )
    },
    update = Update<TripServiceActionState, TripServiceActionMsg, TripServiceActionEffect> { msg, state ->
        when (msg) {
            is TripServiceActionExternalMsg -> tripServiceActionExternalUpdate(msg, state)
            is TripServiceActionInternalMsg -> tripServiceActionInternalUpdate(msg, state)
        }
    },
    effectHandlers = setOf(effectHandler),
)

/**
 * SendComment marks the action as running and sends the request only once the service is known.
 * Update reloads whatever failed: the trip details, and the account when it failed.
 */
internal val tripServiceActionExternalUpdate =
    Update<TripServiceActionState, TripServiceActionExternalMsg, TripServiceActionEffect> { msg, state ->
        when (msg) {
            // Only CHANGE logs an opened event; for REFUND takeIf gives null and setOfNotNull
            // returns an empty set.
            TripServiceActionExternalMsg.OnOpen -> state to setOfNotNull(
                TripServiceActionEffect.SendAnalytics(TripsAnalytics.TripDetail.ChangeOpened)
                    .takeIf { state.action == TripServiceActionData.TripAction.CHANGE },
            )

            // Close changes no state; closing is left to whoever receives the output event.
            TripServiceActionExternalMsg.Close -> state to setOf(
                TripServiceActionEffect.SendOutputEvent(
                    TripsFeatureScope.TripServiceAction.TripServiceActionOutputEvent.Close,
                ),
            )

            is TripServiceActionExternalMsg.ChangeComment -> state.copy(comment = msg.comment) to setOf()

            // If service is null, because details have not arrived or lack this serviceId, the
            // message yields the unchanged state and no effects, not even the analytics event.
            TripServiceActionExternalMsg.SendComment -> state.service?.let { service ->
                state.copy(actionOperation = Operation.Preparing) to setOf(
                    TripServiceActionEffect.SendRequest(
                        action = state.action,
                        serviceId = state.serviceId,
                        comment = state.comment,
                        service = service,
                    ),
                    TripServiceActionEffect.SendAnalytics(
                        when (state.action) {
                            // The refund event carries the service type; the change event carries
                            // nothing.
                            TripServiceActionData.TripAction.REFUND -> TripsAnalytics.TripDetail.AnnulatePressed(state.serviceType)
                            // This when covers every TripAction without else, so a new action must
                            // get its own analytics event to compile.
                            TripServiceActionData.TripAction.CHANGE -> TripsAnalytics.TripDetail.ChangePressed
                        },
                    ),
                )
            } ?: (state to setOf())

            // Details go to Preparing before the reload; the account reloads only after a failure,
            // e.g. a loaded account with failed details gives just Reload.
            TripServiceActionExternalMsg.Update -> state.copy(details = Operation.Preparing) to setOfNotNull(
                TripServiceActionEffect.Reload(state.tripId),
                TripServiceActionEffect.UpdateAccount.takeIf { state.account.isFailure },
            )
        }
    }

/**
 * A request that the backend answers with true closes the screen and reloads the trip, so the new
 * service status shows; false or a failed request keeps the screen open with an error.
 */
internal val tripServiceActionInternalUpdate =
    Update<TripServiceActionState, TripServiceActionInternalMsg, TripServiceActionEffect> { msg, state ->
        when (msg) {
            is TripServiceActionInternalMsg.CompletedDetailsResponse -> state.copy(
                details = msg.response,
                service = msg.response.successOrNull?.tripItems
                    ?.mapNotNull { it.someOrNull() }
                    ?.find { it.id == state.serviceId }
                    ?: state.service,
            ) to setOf()

            is TripServiceActionInternalMsg.CompletedAccount -> state.copy(account = msg.account) to setOf()

            is TripServiceActionInternalMsg.CompletedActionRequest -> {
                // A Left fails the as? cast and a Right(false) is not true, so only Right(true)
                // counts as sent.
                val isSent = (msg.response as? Either.Right)?.right == true
                // actionOperation leaves Preparing in both branches, taking its value from the
                // response.
                state.copy(actionOperation = msg.response.toOperation()) to if (isSent) {
                    // Besides closing, Reload runs detailTripStore.refresh for this trip, the same
                    // effect Update sends.
                    setOf(
                        TripServiceActionEffect.SendNotification(
                            InAppNotificationService.Message(
                                titleId = R.string.sw_trips_message_sended,
                                notificationType = SolvatecSnackbarLayout.NotificationType.Approve(),
                            ),
                        ),
                        TripServiceActionEffect.SendOutputEvent(
                            TripsFeatureScope.TripServiceAction.TripServiceActionOutputEvent.Close,
                        ),
                        TripServiceActionEffect.Reload(state.tripId),
                    )
                } else {
                    // getErrorMessage takes no argument, so Right(false) and every failure show
                    // the same message.
                    setOf(TripServiceActionEffect.SendNotification(getErrorMessage()))
                }
            }
        }
    }

/**
 * The request carries the action and the user's comment for the chosen service.
 */
internal fun tripServiceActionEffectHandler(
    tripsApi: TripSpec,
    detailTripStore: DetailTripStore,
    accountStore: AccountStore,
    inAppNotificationService: InAppNotificationService,
    analyticsService: AnalyticsService,
    resourceManager: ResourceManager,
    onOutputEvent: (TripsFeatureScope.TripServiceAction.TripServiceActionOutputEvent) -> Unit,
): EffectHandler<TripServiceActionEffect, TripServiceActionInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        // Successful responses of other trips are skipped; loading and failures pass.
        is TripServiceActionEffect.ObserveDetailsStore -> detailTripStore.dataFlow
            .filterNotNull()
            .filter { if (it.isSuccess) it.successOrNull?.tripId == effect.id else true }
            .collect { dispatch(TripServiceActionInternalMsg.CompletedDetailsResponse(it)) }

        // Every account value becomes CompletedAccount, not only the first.
        TripServiceActionEffect.ObserveAccount -> accountStore.observe()
            .collect { dispatch(TripServiceActionInternalMsg.CompletedAccount(it)) }

        // Dispatches nothing; the result reaches the state only if ObserveAccount's collection
        // delivers it.
        TripServiceActionEffect.UpdateAccount -> accountStore.forceUpdate()

        is TripServiceActionEffect.Reload -> detailTripStore.refresh(effect.id)

        is TripServiceActionEffect.SendRequest -> dispatch(
            TripServiceActionInternalMsg.CompletedActionRequest(
                tripsApi.tripAction(
                    id = effect.serviceId,
                    data = TripServiceActionData(action = effect.action, data = effect.comment),
                ),
            ),
        )

        is TripServiceActionEffect.SendNotification -> inAppNotificationService.send(effect.message)

        is TripServiceActionEffect.SendAnalytics -> analyticsService.log(effect.event)

        is TripServiceActionEffect.SendOutputEvent -> onOutputEvent(effect.event)
    }
}

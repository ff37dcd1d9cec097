/*
 * Runs the state machine for choosing and booking the rates of one hotel room. It has a start
 * state, two pure update functions and an effect handler. Update functions change state and return
 * effects but never call services. The handler runs those effects and sends account data and cart
 * results back as internal messages. Those messages then update the travel policy, the remaining
 * free rooms and the add-to-cart status. While addToCartOperation is Preparing, further add
 * requests are ignored.
 */
package com.solvatec.feature.hotel.new_rates.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.core.network.specs.cart.bodyes.CartHotelRequest
import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.common.HotelAnalyticEvents
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import com.solvatec.feature.hotel.common.travelPolicyForTripBuyRights
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import stg.presentation.resource.ResourceManager
import stg.std.extensions.replace
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Handles messages from the UI. It returns the new state plus the effects to run, and does no work
 * itself.
 */
internal val newRatesExternalUpdate =
    Update<NewRatesState, NewRatesExternalMsg, NewRatesEffect>{ msg, state ->
        when (msg) {
            NewRatesExternalMsg.Close -> state to setOf(
                NewRatesEffect.SendOutputEvent(NewRatesOutputEvent.Close),
            )

            is NewRatesExternalMsg.AddToCard -> {
                // An unknown rateId gives null, and the message is then ignored below.
                val rateInfo = state.rates.firstOrNull { it.rate.rateId == msg.rateId }

                // Pressing again while an add is still Preparing leaves state unchanged and emits
                // no effects, so no duplicate cart request is sent.
                if ((state.addToCartOperation?.isPreparing == true) || rateInfo == null) {
                    state to emptySet()
                } else {
                    // The request uses the current selected count, e.g. selected 2 sends
                    // roomsCount 2, and the status becomes Preparing until CompletedAddToCart
                    // arrives.
                    state.copy(addToCartOperation = Operation.Preparing) to setOf(
                        NewRatesEffect.SendAnalyticEvent(HotelAnalyticEvents.Rates.AddToCartPressed),
                        NewRatesEffect.AddToCart(
                            searchId = state.searchId,
                            rate = rateInfo.rate,
                            roomsCount = rateInfo.selected,
                        ),
                    )
                }
            }

            is NewRatesExternalMsg.MinusRooms -> {
                // The rate with this id gets one fewer selected room; no bounds are checked here.
                val updatedRateInfo = state.rates.firstOrNull { it.rate.rateId == msg.rateId }
                    ?.let { it.copy(selected = it.selected - 1) }
                // If no rate matches, the list is kept as is.
                val rates = updatedRateInfo
                    ?.let { state.rates.replace(it) { rateInfo -> rateInfo.rate.rateId == msg.rateId } }
                    ?: state.rates

                // The logged count is the new selected value, or 1 when no rate matched.
                state.copy(rates = rates) to setOf(
                    NewRatesEffect.SendAnalyticEvent(
                        HotelAnalyticEvents.Rates.RoomsPressed(updatedRateInfo?.selected ?: 1),
                    ),
                )
            }

            is NewRatesExternalMsg.PlusRooms -> {
                // Works like MinusRooms but adds one, e.g. selected 1 becomes 2 and
                // RoomsPressed(2) is logged.
                val updatedRateInfo = state.rates.firstOrNull { it.rate.rateId == msg.rateId }
                    ?.let { it.copy(selected = it.selected + 1) }
                val rates = updatedRateInfo
                    ?.let { state.rates.replace(it) { rateInfo -> rateInfo.rate.rateId == msg.rateId } }
                    ?: state.rates

                state.copy(rates = rates) to setOf(
                    NewRatesEffect.SendAnalyticEvent(
                        HotelAnalyticEvents.Rates.RoomsPressed(updatedRateInfo?.selected ?: 1),
                    ),
                )
            }

            is NewRatesExternalMsg.SendAnalyticEvent -> {
                // Forwards the event unchanged so the handler can log it.
                state to setOf(NewRatesEffect.SendAnalyticEvent(msg.event))
            }
        }
    }

/**
 * Handles messages the effect handler sends back after its work finishes.
 */
internal val newRatesInternalUpdate =
    Update<NewRatesState, NewRatesInternalMsg, NewRatesEffect> { msg, state ->
        when (msg) {
            is NewRatesInternalMsg.ChangedAccount -> {
                // If the account has no policy with buy rights, travelPolicyId becomes null.
                val travelPolicy = msg.response.travelPolicyForTripBuyRights

                state.copy(travelPolicyId = travelPolicy?.id) to emptySet()
            }
            is NewRatesInternalMsg.CompletedAddToCart -> {
                // Replacing the status here ends the Preparing state that blocked further add
                // presses.
                val addToCartOperation = msg.response.toOperation()

                // Works out the rooms still free, e.g. freeRooms 5 with selected 2 gives 3;
                // selected itself is not changed.
                val updatedRate = state.rates.firstOrNull { it.rate.rateId == msg.rateId }
                    ?.let { it.copy(rate = it.rate.copy(freeRooms = it.rate.freeRooms - it.selected)) }

                // The match also requires success, so after a failed add no entry matches and
                // freeRooms stays the same.
                val rates = updatedRate
                    ?.let { state.rates.replace(it) { rateInfo -> rateInfo.rate.rateId == msg.rateId && addToCartOperation.isSuccess } }
                    ?: state.rates

                // A notification is always emitted; the output event is null on failure, and
                // setOfNotNull drops it.
                state.copy(
                    rates = rates,
                    addToCartOperation = addToCartOperation,
                ) to setOfNotNull(
                    NewRatesEffect.ShowAddToCartNotification(
                        isSuccess = addToCartOperation.isSuccess,
                        count = updatedRate?.selected,
                    ),
                    NewRatesEffect.SendOutputEvent(NewRatesOutputEvent.OnHotelAddedToCart)
                        .takeIf { addToCartOperation.isSuccess },
                )
            }
        }
    }

/**
 * Builds StoreParams: start reuses a saved state or builds a fresh one from the room, update sends
 * each message to the external or internal update function, and the given handler runs the
 * effects.
 */
fun newRatesStoreParams(
    searchId: String,
    room: HotelRatesResponse.Room,
    searchInfo: SearchByRegionInfo,
    effectHandler: EffectHandler<NewRatesEffect, NewRatesInternalMsg>,
): StoreParams<NewRatesState, NewRatesMsg, NewRatesEffect> {
    // Every start emits ObserveAccount, even when a saved state is restored, so the travel policy
    // is always fetched again.
    return StoreParams(
        start = Start { previousState ->
            // Built only when there is no previously saved state
            val startState by lazy(LazyThreadSafetyMode.NONE) {
                NewRatesState(
                    searchId = searchId,
                    roomName = room.name,
                    searchInfo = searchInfo,
                    rates = room.rates.map {
                        // Starts with the smaller of the requested and free room counts, e.g. 2
                        // requested and 1 free gives selected 1.
                        NewRatesState.RateInfo(
                            selected = if (it.freeRooms >= searchInfo.roomsCount) searchInfo.roomsCount else it.freeRooms,
                            rate = it,
                        )
                    },
                    travelPolicyId = null,
                    addToCartOperation = null,
                )
            }

            (previousState ?: startState) to setOf(NewRatesEffect.ObserveAccount)
        },
        update = Update { msg, state ->
            when (msg) {
                is NewRatesExternalMsg -> newRatesExternalUpdate(msg, state)
                is NewRatesInternalMsg -> newRatesInternalUpdate(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler),
    )
}

/**
 * Creates the handler that carries out each NewRatesEffect. Network and account results come back
 * through dispatch as internal messages. Analytics and output events go straight to the given
 * callbacks.
 */
fun newRatesEffectHandler(
    resourceManager: ResourceManager,
    cartNetwork: CartSpec,
    inAppNotificationService: InAppNotificationService,
    analyticsService: AnalyticsService,
    accountStore: AccountStore,
    outputEvent: (NewRatesOutputEvent) -> Unit,
) =
    EffectHandler<NewRatesEffect, NewRatesInternalMsg> { effect, dispatch ->
        when (effect) {
            // collect suspends while the account flow keeps emitting, so this effect stays active;
            // null successes and accounts without info are skipped.
            NewRatesEffect.ObserveAccount -> accountStore
                .observeSuccessOrNull()
                .mapNotNull { it?.info }
                .map(NewRatesInternalMsg::ChangedAccount)
                .collect { dispatch(it) }
            is NewRatesEffect.AddToCart -> dispatch(
                NewRatesInternalMsg.CompletedAddToCart(
                    rateId = effect.rate.rateId,
                    response = cartNetwork.add(
                        CartHotelRequest(
                            rateId = effect.rate.rateId,
                            roomCount = effect.roomsCount,
                            searchId = effect.searchId,
                        ),
                    ),
                ),
            )
            is NewRatesEffect.ShowAddToCartNotification -> {
                // The plural text uses count, or 1 when it is null, and is built only on success;
                // on failure the title is null.
                val message = resourceManager.quantityString(
                    resId = R.plurals.sw_hotel_rooms_added,
                    quantity = effect.count ?: 1,
                    formatArgs = *arrayOf(effect.count ?: 1),
                    ).takeIf { effect.isSuccess }

                // On success, an approve style with a basket icon is shown.
                val type = if (effect.isSuccess) {
                    SolvatecSnackbarLayout.NotificationType.Approve(
                        iconId = stg.design.components.R.drawable.basket,
                    )
                } else {
                    // On failure, the error style is shown.
                    SolvatecSnackbarLayout.NotificationType.Error
                }

                // The same titleId resource is passed in both cases; only the style and the
                // optional title change with the result.
                inAppNotificationService.send(
                    InAppNotificationService.Message(
                        titleId = R.string.sw_hotel_notification_add_to_cart_failure,
                        notificationType = type,
                        title = message,
                    ),
                )
            }
            is NewRatesEffect.SendOutputEvent -> outputEvent(effect.event)
            is NewRatesEffect.SendAnalyticEvent -> analyticsService.log(effect.event)
        }
    }

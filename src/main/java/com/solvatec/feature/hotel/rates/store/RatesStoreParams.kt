/*
 * Runs the rate list for one hotel room as a state machine. The start function builds the first
 * state and asks to watch the account. The update functions send external and internal messages to
 * reducers that return a new state plus a set of effects. The effect handler carries out those
 * effects and sends the results back as internal messages. Adding a rate to the cart goes from
 * AddToCard, which marks the operation as Preparing, through the network effect, to
 * CompletedAddToCart, which stores the result.
 */
package com.solvatec.feature.hotel.rates.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.core.network.specs.cart.bodyes.CartHotelRequest
import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.common.HotelAnalyticEvents
import com.solvatec.feature.hotel.common.travelPolicyForTripBuyRights
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import stg.std.extensions.replace

import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

internal fun ratesStoreParams(
	searchId: String,
	room: HotelRatesResponse.Room,
	searchInfo: SearchByRegionInfo,
	importantInfo: HotelRatesResponse.ImportantInfo,
	effectHandler: EffectHandler<RatesEffect, RatesInternalMsg>,
): StoreParams<RatesState, RatesMsg, RatesEffect> {
	val start = Start<RatesState, RatesEffect> { value ->
		val state = value ?: lazy(LazyThreadSafetyMode.NONE) {
			RatesState(
				searchId = searchId,
				room = room,
				searchInfo = searchInfo,
				importantInfo = importantInfo,
				travelPolicyId = null,
				addToCartOperation = null,
			)
		}.value

		// ObserveAccount is emitted on every start, restored state included, so travelPolicyId is
		// filled again from the account.
		state to setOf(
			RatesEffect.ObserveAccount,
		)
	}

	val update = Update<RatesState, RatesMsg, RatesEffect> { msg, state ->
		when (msg) {
			is RatesExternalMsg -> ratesExternalUpdate(msg, state)
			is RatesInternalMsg -> ratesInternalUpdate(msg, state)
			else -> error("Unknown type $msg")
		}
	}

	return StoreParams(
		start = start,
		update = update,
		effectHandlers = setOf(effectHandler),
	)
}

internal fun ratesEffectHandler(
	cartNetwork: CartSpec,
	inAppNotificationService: InAppNotificationService,
	analyticsService: AnalyticsService,
	accountStore: AccountStore,
	outputEvent: (RatesOutputEvent) -> Unit,
): EffectHandler<RatesEffect, RatesInternalMsg> = EffectHandler { effect, dispatch ->
	when (effect) {
		RatesEffect.ObserveAccount -> {
			// collect suspends for as long as the account flow keeps emitting. Accounts whose info
			// is null are skipped, so they produce no ChangedAccount.
			accountStore.observe()
				.map { AccountInfoData.invoke(it) }
				.mapNotNull { it.info }
				.map { account -> RatesInternalMsg.ChangedAccount(account) }
				.collect { dispatch(it) }
		}
		is RatesEffect.AddToCart -> {
			// The request uses the default roomCount of toRequest, so it always asks for one room.
			val addToCartResult = cartNetwork.add(
				body = effect.rate.toRequest(effect.searchId),
			)

			// The result is dispatched whether the call worked or not. The reducer tells the two
			// apart through toOperation.
			dispatch(
				RatesInternalMsg.CompletedAddToCart(
					rateId = effect.rate.rateId,
					response = addToCartResult,
				)
			)
		}
		is RatesEffect.ShowAddToCartNotification -> {
			// The success flag picks both the title and the snackbar style: a basket icon on
			// success, the error style otherwise.
			val message = InAppNotificationService.Message(
				title = null,
				titleId = when (effect.isSuccess) {
					true -> R.string.sw_hotel_notification_add_to_cart_success
					else -> R.string.sw_hotel_notification_add_to_cart_failure
				},
				notificationType = when (effect.isSuccess) {
					true -> SolvatecSnackbarLayout.NotificationType.Approve(
						iconId = stg.design.components.R.drawable.basket,
					)
					else -> SolvatecSnackbarLayout.NotificationType.Error
				},
			)

			inAppNotificationService.send(message)
		}
		is RatesEffect.SendOutputEvent -> outputEvent(effect.event)
		is RatesEffect.SendAnalyticEvent -> {
			analyticsService.log(effect.event)
		}
	}
}

internal val ratesExternalUpdate: Update<RatesState, RatesExternalMsg, RatesEffect> =
	Update<RatesState, RatesExternalMsg, RatesEffect> { msg, state ->
		when (msg) {
			is RatesExternalMsg.AddToCard -> {
				// A tap is ignored, with state unchanged and no effects, when the rate id is not
				// in the room. It is also ignored while any add is still Preparing, even one for a
				// different rate.
				val rate = state.room.rates.find { it.rateId == msg.rateId }?.takeIf { state.addToCartOperation?.isPreparing != true }
					?: return@Update (state to emptySet())

				// Setting Preparing before the network effect runs is what blocks a second tap.
				state.copy(addToCartOperation = Operation.Preparing) to setOf(
					RatesEffect.SendAnalyticEvent(
						HotelAnalyticEvents.Rates.AddToCartPressed,
					),
					RatesEffect.AddToCart(state.searchId, rate),
				)
			}
			RatesExternalMsg.Close -> state to setOf(
				RatesEffect.SendOutputEvent(RatesOutputEvent.Close)
			)
		}
	}

internal val ratesInternalUpdate: Update<RatesState, RatesInternalMsg, RatesEffect> =
	Update<RatesState, RatesInternalMsg, RatesEffect> { msg, state ->
		when (msg) {
			is RatesInternalMsg.ChangedAccount -> {
				// Only the policy id is kept. It is null when the account has no such policy.
				val travelPolicy = msg.response.travelPolicyForTripBuyRights

				state.copy(
					travelPolicyId = travelPolicy?.id,
				) to emptySet()
			}
			is RatesInternalMsg.CompletedAddToCart -> {
				val operation = msg.response.toOperation()
				val rate = state.room.rates.find { it.rateId == msg.rateId }
				// For a rate with freeRooms 3, the copy has 2. The replace predicate holds only
				// for that rate id and only when the operation succeeded. If the rate is not
				// found, the room stays as it was.
				val room = rate
					?.copy(freeRooms = rate.freeRooms - 1)
					?.let { decreasedFreeRoomRate ->
						state.room.copy(
							rates = state.room.rates.replace(decreasedFreeRoomRate) {
								it.rateId == msg.rateId && operation.isSuccess
							}
						)
					}
					?: state.room

				// setOfNotNull drops the null branch. The notification is shown on either outcome,
				// but OnHotelAddedToCart goes out only on success.
				state.copy(room = room, addToCartOperation = operation) to setOfNotNull(
					RatesEffect.ShowAddToCartNotification(operation.isSuccess),
					when {
						operation.isSuccess -> RatesEffect.SendOutputEvent(RatesOutputEvent.OnHotelAddedToCart)
						else -> null
					}
				)
			}
		}
	}

private fun HotelRatesResponse.Room.Rate.toRequest(searchId: String, roomCount: Int = 1): CartHotelRequest {
	return CartHotelRequest(
		rateId = rateId,
		roomCount = roomCount,
		searchId = searchId,
	)
}

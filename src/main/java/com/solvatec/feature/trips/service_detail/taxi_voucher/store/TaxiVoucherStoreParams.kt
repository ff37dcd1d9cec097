/*
 * Wires the taxi voucher store. The start state holds the given operations. The update turns a
 * Close message into a SendOutputEvent effect, and the effect handler passes that effect's event
 * to the output callback. Control runs from the Close message through the update, the effect and
 * the handler to the caller's callback, and the state never changes after start.
 */
package com.solvatec.feature.trips.service_detail.taxi_voucher.store

import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse
import com.solvatec.feature.trips.TripsFeatureScope

import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

import kotlinx.coroutines.CoroutineScope

internal fun taxiVoucherStoreParams(
    operations: List<NewTripServicePartResponse.TaxiVoucher.Voucher.Operation>,
    effectHandler: EffectHandler<TaxiVoucherEffect, TaxiVoucherMsg>,
): StoreParams<TaxiVoucherState, TaxiVoucherMsg, TaxiVoucherEffect> {
    // The effect type is Nothing, so start emits no effects and only seeds the state.
    val start = Start<TaxiVoucherState, Nothing> {
        TaxiVoucherState(operations) to emptySet()
    }

    return StoreParams(
        start = start,
        update = taxiVoucherExternalUpdate,
        effectHandlers = setOf(effectHandler),
    )
}

internal val taxiVoucherExternalUpdate = Update<TaxiVoucherState, TaxiVoucherMsg, TaxiVoucherEffect> { msg, state ->
    when (msg) {
        // The state is returned unchanged; only the Close output event goes out.
        TaxiVoucherMsg.Close -> state to setOf(TaxiVoucherEffect.SendOutputEvent(
            TripsFeatureScope.TaxiVoucherOperations.TaxiVoucherOutputEvent.Close
        ))
    }
}

internal fun taxiVoucherEffectHandler(
    output: (TripsFeatureScope.TaxiVoucherOperations.TaxiVoucherOutputEvent) -> Unit
): EffectHandler<TaxiVoucherEffect, TaxiVoucherMsg> = object : EffectHandler<TaxiVoucherEffect, TaxiVoucherMsg> {
    override suspend fun invoke(
        scope: CoroutineScope,
        effect: TaxiVoucherEffect,
        dispatch: Dispatch<TaxiVoucherMsg>
    ) {
        // The when needs no else branch because SendOutputEvent is the only effect subtype.
        when (val event = effect) {
            is TaxiVoucherEffect.SendOutputEvent -> output(event.event)
        }
    }
}

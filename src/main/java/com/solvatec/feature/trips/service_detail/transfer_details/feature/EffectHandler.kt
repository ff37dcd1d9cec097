/*
 * Routes store effects out to a caller-supplied callback.
 */
package com.solvatec.feature.trips.service_detail.transfer_details.feature

import com.solvatec.feature.trips.TripsFeatureScope
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope

/**
 * The dispatch argument is ignored, so no effect ever feeds a message back into the store.
 */
fun transferDetailsEffectHandler(
    onOutputEvent: (TripsFeatureScope.TransferDetails.OutputEvent) -> Unit,
): EffectHandler<TransferDetailsEffect, TransferDetailsMsg> = EffectHandler { effect, _ ->
    when (effect) {
        is TransferDetailsEffect.SendOutputEvent -> onOutputEvent(effect.value)
    }
}

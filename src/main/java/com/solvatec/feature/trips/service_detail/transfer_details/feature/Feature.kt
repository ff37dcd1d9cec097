/*
 * Assembles the store parameters for transfer details: the initial state wraps the given transfer,
 * externalUpdater handles messages, and the supplied handler runs the effects.
 */
package com.solvatec.feature.trips.service_detail.transfer_details.feature

import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.store.StoreParams

internal fun transferDetailsFeatureParams(
    effectHandler: EffectHandler<TransferDetailsEffect, TransferDetailsMsg>,
    transfer: NewTripServicePartResponse.Transfer,
): StoreParams<TransferDetailsState, TransferDetailsMsg, TransferDetailsEffect> = StoreParams(
    start = Start { TransferDetailsState(transfer) to emptySet() },
    update = externalUpdater,
    effectHandlers = setOf(effectHandler),
)

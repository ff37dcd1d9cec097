/*
 * Builds the store parameters for the cancellation-info feature. The start step restores or
 * creates state and may request data. Updates are routed to the external or internal updater by
 * message kind, and all effects run through the given handler.
 */
package com.solvatec.feature.booking.cancellation_info.feature

import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.success

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.store.StoreParams

fun cancellationInfoFeatureParams(
    item: BookingItemPartResponse,
    needRequest: Boolean,
    additionalText: String? = null,
    effectHandler: EffectHandler<CancellationInfoEffect, CancellationInfoInternalMsg>,
): StoreParams<CancellationInfoState, CancellationInfoMsg, CancellationInfoEffect> =
    StoreParams(
        start = {
            val state =
                it ?: CancellationInfoState(
                    item = item,
                    operation = if (needRequest) Operation.preparing()
                    else Operation.success(""),
                    content = null,
                    additionalText = additionalText
                )
            state to setOfNotNull(
                CancellationInfoEffect.GetCancellationInfo(item.id).takeIf { needRequest }
            )
        },
        update = { msg, state ->
            when (msg) {
                is CancellationInfoExternalMsg -> externalUpdater(msg, state)
                is CancellationInfoInternalMsg -> internalUpdater(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler)
    )

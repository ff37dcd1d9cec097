/*
 * Runs each TransferMainEffect against its services and feeds results back as
 * TransferMainInternalMsg values through dispatch. Input events are mapped one by one into
 * internal messages, output events go straight to the output callback, and analytic events go to
 * the analytics service.
 */
package com.solvatec.feature.transfer.main.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.feature.transfer.network.TransferEndpoint

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.monadic.result.isOk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import stg.network.NetworkService

internal fun transferMainEffectHandler(
    networkService: NetworkService,
    analyticsService: AnalyticsService,
    input: Flow<TransferMainInputEvent>,
    output: (TransferMainOutputEvent) -> Unit,
): EffectHandler<TransferMainEffect, TransferMainInternalMsg> =
    EffectHandler { effect, dispatch ->
        when (effect) {
            is TransferMainEffect.ObserveInputEvents -> input
                .map { event -> event.toMsg() }
                .collect(dispatch::invoke)

            is TransferMainEffect.SendOutputEvent -> output(effect.event)

            is TransferMainEffect.FetchInformant -> {
                // Only a successful response whose text is non-empty dispatches a message; a
                // failed request or empty text dispatches nothing.
                val result = networkService.request(TransferEndpoint.informant())
                if (result.isOk()) {
                    val text = result.ok.informantBody.content.text
                    if (text.isNotEmpty()) {
                        dispatch(TransferMainInternalMsg.OnInformantFailure(text))
                    }
                }
            }

            is TransferMainEffect.SendAnalyticEvent -> analyticsService.log(effect.event)
        }
    }

/**
 * Maps each input event to its internal message; UpdateRoute passes both nullable addresses
 * through unchanged.
 */
private fun TransferMainInputEvent.toMsg(): TransferMainInternalMsg = when (this) {
    is TransferMainInputEvent.UpdateRoute -> TransferMainInternalMsg.UpdateTransferRoute(from, to)
}

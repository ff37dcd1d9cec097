/*
 * Holds pure state transitions for the feature. User messages either forward an output event with
 * the state untouched or restart loading, and the internal completion message stores the network
 * result. Neither updater calls the network itself; requests and events leave only as effects for
 * the effect handler.
 */
package com.solvatec.feature.booking.cancellation_info.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.booking.BookingFeatureApi

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

val externalUpdater = Update<CancellationInfoState, CancellationInfoExternalMsg, CancellationInfoEffect> { msg, state ->
    when(msg) {
        is CancellationInfoExternalMsg.Close -> {
            state to setOf(
                CancellationInfoEffect.SendOutputEvent(BookingFeatureApi.CancellationInfo.OutputEvent.Close)
            )
        }
        CancellationInfoExternalMsg.Refresh -> {
            // Refresh sets the operation to preparing so the view shows loading, keeps any earlier
            // content, and requests again for the same item id.
            state.copy(operation = Operation.preparing()) to setOf(
                CancellationInfoEffect.GetCancellationInfo(state.item.id)
            )
        }
        is CancellationInfoExternalMsg.OpenLink -> {
            state to setOf(
                CancellationInfoEffect.SendOutputEvent(BookingFeatureApi.CancellationInfo.OutputEvent.OpenLink(msg.link))
            )
        }
    }
}

val internalUpdater = Update<CancellationInfoState, CancellationInfoInternalMsg, CancellationInfoEffect> { msg, state ->
    when(msg) {
        is CancellationInfoInternalMsg.CompletedGetCancellationInfo -> {
            // On failure only the operation changes, so content from an earlier success stays in
            // state. The operation is derived from the response by toOperation.
            when(msg.response) {
                is Either.Left -> {
                    state.copy(
                        operation = msg.response.toOperation()
                    ) to emptySet()
                }
                is Either.Right -> {
                    // The raw response text is stored as is; quote stripping and character cleanup
                    // happen later in the state transform.
                    state.copy(
                        content = msg.response.right,
                        operation = msg.response.toOperation()
                    ) to emptySet()
                }
            }
        }
    }
}

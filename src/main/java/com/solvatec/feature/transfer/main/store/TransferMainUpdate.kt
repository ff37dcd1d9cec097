/*
 * Two reducers each take a message and the current state and return a new state plus a set of
 * effects. The external one handles user actions and returns output or analytics effects. The
 * internal one folds route updates and informant errors into the state.
 */
package com.solvatec.feature.transfer.main.store

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.transfer.common.TransferSearch
import io.github.quarito.keemun.core.Update

val transferMainExternalUpdate = Update<TransferMainState, TransferMainExternalMsg, TransferMainEffect> { msg, state ->
    when (msg) {
        TransferMainExternalMsg.OnBack -> {
            // Back and address search leave the state unchanged and only emit an output event; the
            // address search forwards msg.from as given.
            state to setOf(TransferMainEffect.SendOutputEvent(TransferMainOutputEvent.OnBack))
        }
        is TransferMainExternalMsg.OnAddressSearch -> {
            state to setOf(TransferMainEffect.SendOutputEvent(TransferMainOutputEvent.OnSearch(msg.from)))
        }
        TransferMainExternalMsg.OnSwapDestinations -> {
            // Null endpoints are swapped as well, e.g. from = A, to = null becomes from = null, to
            // = A.
            state.copy(from = state.to, to = state.from) to emptySet()
        }
        TransferMainExternalMsg.OnSearchResult -> {
            val (from, to) = state.from to state.to
            // A search is only possible when both addresses are chosen
            val search = if (from != null && to != null) TransferSearch(from, to) else null
            val resultEvent = search?.let { TransferMainOutputEvent.OnSearchResult(it) }

            // With both addresses set, the analytics and search output effects are returned
            // together; otherwise there are no effects and the state is unchanged.
            state to if (resultEvent != null) {
                setOf(
                    TransferMainEffect.SendAnalyticEvent(
                        SearchEvent.Common.SearchFindPressed(
                            service = TripServiceType.TRANSFER
                        )
                    ),
                    TransferMainEffect.SendOutputEvent(resultEvent),
                )
            } else {
                emptySet()
            }
        }
    }
}

val transferMainInternalUpdate = Update<TransferMainState, TransferMainInternalMsg, TransferMainEffect> { msg, state ->
    when (msg) {
        is TransferMainInternalMsg.UpdateTransferRoute -> {
            // A null field in the message keeps the current value, so one endpoint can be updated
            // alone but never cleared.
            state.copy(
                from = msg.from ?: state.from,
                to = msg.to ?: state.to
            ) to emptySet()
        }
        is TransferMainInternalMsg.OnInformantFailure -> {
            // The latest error message replaces any earlier one.
            state.copy(
                informantFailure = msg.errorMessage,
            ) to emptySet()
        }
    }
}

/*
 * Turns messages into new state plus effects: a scanned QR code starts a ticket fetch, and its
 * result, arriving as an internal message, sets the ticket and status and emits one effect.
 */
package com.solvatec.feature.expense_scanner.internal.feature

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.take
import kotlin.collections.setOfNotNull

internal val externalUpdater = Update<State, ExternalMsg, Effect> { msg, state ->
    when (msg) {
        ExternalMsg.NewScan -> {
            state.copy(value = null, operation = null) to emptySet()
        }

        is ExternalMsg.QrCodeScanned -> {
            // The previous ticket stays in value until the fetch completes.
            state.copy(operation = Operation.Preparing) to setOf(Effect.FetchTicket(msg.value))
        }

        ExternalMsg.Close -> {
            state to setOf(Effect.SendOutputEvent(ExpenseScannerTicketOutputEvent.Close))
        }
    }
}

internal val internalUpdater = Update<State, InternalMsg, Effect> { msg, state ->
    when (msg) {
        is InternalMsg.CompletedFetchTicket -> {
            // A left response is the failure and gives a null ticket, a Failure status and the
            // analytics event; a right response gives the ticket, Success and a ScannedTicket
            // output.
            state.copy(
                value = msg.response.mapLeft { null }.take(),
                operation = msg.response.fold(
                    leftTransform = { Operation.Failure(Unit) },
                    rightTransform = { Operation.Success(Unit) },
                ),
            ) to setOfNotNull(
                msg.response.map { null }.take()?.let { Effect.SendAnalyticEvent(AnalyticEvent.Expenses.QrScannerTicketFailureOpened) },
                msg.response.mapLeft { null }.take()?.let { Effect.SendOutputEvent(ExpenseScannerTicketOutputEvent.ScannedTicket(it)) },
            )
        }
    }
}

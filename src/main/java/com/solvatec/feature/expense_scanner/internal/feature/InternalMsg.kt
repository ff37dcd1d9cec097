/*
 * Messages the effect handler dispatches back into the store. The fetch result holds either a
 * network failure or the ticket response.
 */
package com.solvatec.feature.expense_scanner.internal.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse

import io.github.quarito.monadic.either.Either

sealed class InternalMsg: Msg {
    data class CompletedFetchTicket(
        val response: Either<NetworkResponseFailure, ExpenseScannerTicketResponse>,
    ): InternalMsg()
}

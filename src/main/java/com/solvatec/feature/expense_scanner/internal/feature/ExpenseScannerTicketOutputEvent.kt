/*
 * Events the scanner sends out through the output callback: a request to close, or a scanned
 * ticket carrying the fetched response.
 */
package com.solvatec.feature.expense_scanner.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse

sealed class ExpenseScannerTicketOutputEvent {
    object Close: ExpenseScannerTicketOutputEvent()
    data class ScannedTicket(
        val value: ExpenseScannerTicketResponse
    ): ExpenseScannerTicketOutputEvent()
}

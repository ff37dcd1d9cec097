/*
 * Side effects the update step can request: fetching a ticket for a scanned QR code, emitting an
 * output event, or logging analytics.
 */
package com.solvatec.feature.expense_scanner.internal.feature

import com.solvatec.core.analytics.events.AnalyticEvent

sealed class Effect {

    data class FetchTicket(
        val qrCode: String
    ): Effect()

    data class SendOutputEvent(
        val event: ExpenseScannerTicketOutputEvent
    ): Effect()

    data class SendAnalyticEvent(
        val event: AnalyticEvent
    ): Effect()
}

/*
 * Builds the handler that carries out each Effect. A fetch effect parses the QR text into query
 * parameters, calls the expense service and dispatches the outcome back as an InternalMsg. Output
 * and analytics effects are passed straight to the given callback and analytics service.
 */
package com.solvatec.feature.expense_scanner.internal.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.expense.ExpenseSpec

import io.github.quarito.keemun.core.EffectHandler

internal fun effectHandler(
    expenseService: ExpenseSpec,
    analyticsService: AnalyticsService,
    output: (ExpenseScannerTicketOutputEvent) -> Unit,
): EffectHandler<Effect, InternalMsg> {
    return EffectHandler { effect, dispatch ->
        when (effect) {
            is Effect.FetchTicket -> {
                val queryParams = parseToQueryParams(effect.qrCode)
                val response = expenseService.scannerTicket(queryParams = queryParams)
                // Success or failure both go back through dispatch, so the update step decides how
                // to react to the response.
                dispatch(InternalMsg.CompletedFetchTicket(response))
            }
            is Effect.SendOutputEvent -> {
                output(effect.event)
            }
            is Effect.SendAnalyticEvent -> {
                analyticsService.log(event = effect.event)
            }
        }
    }
}

// Splits "key=value&key=value"; a part without a key before "=" is kept whole as the key with an empty value.
private fun parseToQueryParams(query: String): Map<String, String> {
    return query.split("&").map {
        val index = it.indexOf("=")
        val key = if (index > 0) it.substring(0, index) else it
        // A trailing "=" gives an empty value: for "a=", index is 1 and the length is 2, so 2 > 2
        // fails and the value is "".
        val value = if (index > 0 && it.length > index + 1) {
            it.substring(index + 1)
        } else {
            ""
        }
        // If keys repeat, toMap keeps the value of the last pair with that key.
        key to value
    }.toMap()
}

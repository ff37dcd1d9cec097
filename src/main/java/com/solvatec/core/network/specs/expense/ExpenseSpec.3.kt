package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

class ExpenseSpec(private val client: NetworkClient) {

    suspend fun scannerTicket(
        queryParams: Map<String, String>,
    ): Either<NetworkResponseFailure, ExpenseScannerTicketResponse> = client.request {
        url("expense/expenses")
        method = HttpMethod.Get
        // Each map entry becomes one query parameter, so a key can appear only once; an empty map
        // sends no query parameters.
        queryParams.forEach { (key, value) -> parameter(key, value) }
    }
}

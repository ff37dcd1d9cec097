package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Each call decodes the response into the right-hand type of Either, and failures come back as
 * NetworkResponseFailure on the left.
 */
internal class ExpenseSpec(private val client: NetworkClient) : Expense {

    override suspend fun expenseReport(reportId: String): Either<NetworkResponseFailure, ExpenseReportResponseBody> =
        client
            .get("expense/expense-reports/$reportId")
            .body()

    override suspend fun expenseParticipantReports(): Either<NetworkResponseFailure, List<ExpenseParticipantReportResponseBody>> =
        client
            .get("expense/participant/expense-reports")
            .body()

    override suspend fun update(reportId: String, bodyValue: ExpenseReportResponseBody): Either<NetworkResponseFailure, ExpenseReportResponseBody> =
        client
            .patch("expense/expense-reports/$reportId") {
                // The JSON content type is set before the body so content negotiation serializes
                // bodyValue as JSON.
                contentType(ContentType.Application.Json)
                setBody(bodyValue)
            }
            .body()

    /**
     * Sends a whole ExpenseReportResponseBody, as update does, and expects the stored report back.
     */
    override suspend fun add(bodyValue: ExpenseReportResponseBody): Either<NetworkResponseFailure, ExpenseReportResponseBody> =
        client
            .post("expense/expense-reports") {
                contentType(ContentType.Application.Json)
                setBody(bodyValue)
            }
            .body()

    /**
     * Success carries no data, only Unit.
     */
    override suspend fun remove(reportId: String): Either<NetworkResponseFailure, Unit> =
        client
            .delete("expense/reports/$reportId")
            .body()

    /**
     * Calls an auth endpoint, not an expense path, and returns the server's status body.
     */
    override suspend fun isValid(): Either<NetworkResponseFailure, CustomizableStatusResponseBody> =
        client
            .get("auth/validator")
            .body()
}

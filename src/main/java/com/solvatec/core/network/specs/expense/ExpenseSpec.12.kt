package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.url

/**
 * Each action posts to expense/<id>/<action> with the id placed directly in the path and no
 * request body.
 */
class ExpenseSpec(
    private val client: NetworkClient,
) {
    suspend fun reportForApproval(): Either<NetworkResponseFailure, List<ExpenseReportApprovePartResponse>> =
        client
            .send { url("expense/approval/approve") }

    /**
     * A failed POST stays on the failure side of Either and skips body decoding, because flatMap
     * only runs on success.
     */
    suspend fun sendForApproval(
        id: Int
    ): Either<NetworkResponseFailure, UnitBody> =
        client
            .sendPost { url("expense/${id}/send-for-approval") }
            .flatMap { body() }

    suspend fun approve(
        id: Int
    ): Either<NetworkResponseFailure, UnitBody> =
        client
            .sendPost { url("expense/${id}/approve") }
            .flatMap { body() }

    suspend fun decline(
        id: Int
    ): Either<NetworkResponseFailure, UnitBody> =
        client
            .sendPost { url("expense/${id}/decline") }
            .flatMap { body() }
}

/*
 * Thin suspend wrappers over the network client for the account endpoints. Each builds a request
 * from a relative path and an HTTP method, and client.request's result type is taken from the
 * function's declared return type.
 */
package com.solvatec.core.network.specs.account

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.account.responses.AccountHeadersResponse
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.account.responses.Company
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

/**
 * The signed-in user's account, its headers and companies, and the removal of an employee's
 * access rights.
 */
class AccountSpec(internal val client: NetworkClient) {

    suspend fun account(): Either<NetworkResponseFailure, AccountResponse> = client.request {
        url("account")
        method = HttpMethod.Get
    }

    suspend fun headers(): Either<NetworkResponseFailure, AccountHeadersResponse> = client.request {
        url("account/headers")
        method = HttpMethod.Get
    }

    /**
     * The account's companies, each with its departments.
     */
    suspend fun departments(): Either<NetworkResponseFailure, List<Company>> = client.request {
        url("account/departments")
        method = HttpMethod.Get
    }

    /**
     * Sends no body; the employee id goes only in the path, and success yields Unit.
     */
    suspend fun disableUserRights(employeeId: Long): Either<NetworkResponseFailure, Unit> = client.request {
        url("account/rights/$employeeId/disable")
        method = HttpMethod.Post
    }
}

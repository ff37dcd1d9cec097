/*
 * Pairs the state of an operation that fails with NetworkFailure with an account response, account
 * headers and a bid flag, each of which may be null.
 */
package com.solvatec.core.presentation.entities.account

import com.solvatec.core.network.specs.account.responses.AccountHeadersResponse
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

@Deprecated("Use AccountEntity")
data class AccountHeadersData(
    val operation: Operation<NetworkFailure, Unit>,
    val accountResponse: AccountResponse?,
    val accountHeaders: AccountHeadersResponse?,
    val bidExists: Boolean?,
) {
    /**
     * An empty companion object lets extension functions be declared on
     * AccountHeadersData.Companion.
     */
    companion object
}

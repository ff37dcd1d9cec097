/*
 * Feeds each account load result from a flow into the shared account state, wrapping it with
 * Refreshable.getLoaded before storing it.
 */
package com.solvatec.feature.transfer.search_result.store

import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.feature.transfer.common.Refreshable
import io.github.quarito.monadic.lce.LCE
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import stg.network.http.HttpErrorResponse
import stg.network.http.HttpFailure

internal class AccountStateCollector(
    private val accountState: MutableStateFlow<Refreshable<LCE<Unit, AccountEntity, HttpFailure<HttpErrorResponse<String>>>>>,
) : FlowCollector<LCE<Unit, AccountEntity, HttpFailure<HttpErrorResponse<String>>>> {

    override suspend fun emit(value: LCE<Unit, AccountEntity, HttpFailure<HttpErrorResponse<String>>>) {
        // tryEmit on a MutableStateFlow never suspends and replaces the current value, so only the
        // latest result is kept.
        accountState.tryEmit(Refreshable.getLoaded(value))
    }
}

/*
 * Writes each incoming AccountResponse into the store's filter state through the filter's own
 * update.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.specs.account.responses.AccountResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class AccountResponseFilterCollector(
    private val store: SearchResultByRegionStore
) : FlowCollector<AccountResponse> {
    override suspend fun emit(value: AccountResponse) {
        // MutableStateFlow.update retries on concurrent change, so this lambda may run more than
        // once.
        store.filterStateFlow.update { it.update(value) }
    }
}

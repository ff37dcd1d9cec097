/*
 * Calls forceUpdate with false on the account endpoint store; it suspends, so it must be called
 * from a coroutine.
 */
package com.solvatec.feature.transfer.search_result.store

import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.common.store.HttpEndpointStore

import stg.network.http.HttpErrorResponse

internal suspend fun forceAccountUpdate(
    accountStore: HttpEndpointStore<AccountEntity, HttpErrorResponse<String>>
) {
    accountStore.forceUpdate(false)
}

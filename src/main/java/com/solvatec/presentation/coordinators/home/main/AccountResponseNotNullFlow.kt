/*
 * Exposes an AccountInfoData flow as a flow of non-null AccountResponse values. Each collection
 * runs the source through AccountResponseNotNullCollector, which skips items that have no info.
 */
package com.solvatec.presentation.coordinators.home.main

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.entities.account.AccountInfoData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class AccountResponseNotNullFlow(private val flow: Flow<AccountInfoData>) : Flow<AccountResponse> {
    override suspend fun collect(collector: FlowCollector<AccountResponse>) {
        flow.collect(AccountResponseNotNullCollector(collector))
    }
}

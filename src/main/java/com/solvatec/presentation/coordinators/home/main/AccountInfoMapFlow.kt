/*
 * Wraps an operation flow as a Flow of AccountInfoData with no other operators. Collecting it
 * collects the source and maps every item through AccountInfoMapCollector, so no work runs until
 * collect is called.
 */
package com.solvatec.presentation.coordinators.home.main

import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.account.AccountInfoData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class AccountInfoMapFlow(private val flow: Flow<Operation<NetworkFailure, AccountEntity>>, private val accountInfo: AccountInfoData.Companion) : Flow<AccountInfoData> {
    override suspend fun collect(collector: FlowCollector<AccountInfoData>) {
        flow.collect(AccountInfoMapCollector(collector, accountInfo))
    }
}

/*
 * Adapts a flow of account operations into account info. Each Operation it receives is converted
 * to an AccountInfoData by the imported invoke operator on the companion, and the result goes to
 * the downstream collector.
 */
package com.solvatec.presentation.coordinators.home.main

import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.account.AccountInfoData

import today.solvatec.core.entity_store.stores.invoke

import kotlinx.coroutines.flow.FlowCollector

public class AccountInfoMapCollector(
    private val downstream: FlowCollector<AccountInfoData>,
    private val accountInfo: AccountInfoData.Companion
) : FlowCollector<Operation<NetworkFailure, AccountEntity>> {
    override suspend fun emit(value: Operation<NetworkFailure, AccountEntity>) {
        downstream.emit(accountInfo(value))
    }
}

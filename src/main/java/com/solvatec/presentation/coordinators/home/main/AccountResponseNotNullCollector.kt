/*
 * Unwraps account info into its response. Items whose info is null are dropped and the rest are
 * emitted, so downstream never receives null.
 */
package com.solvatec.presentation.coordinators.home.main

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.entities.account.AccountInfoData

import kotlinx.coroutines.flow.FlowCollector

public class AccountResponseNotNullCollector(private val downstream: FlowCollector<AccountResponse>) : FlowCollector<AccountInfoData> {
    override suspend fun emit(value: AccountInfoData) {
        value.info?.let { downstream.emit(it) }
    }
}

/*
 * For each account response it receives, logs the coordinator's chatService in with that
 * response's email.
 */
package com.solvatec.presentation.coordinators.home.main

import com.solvatec.core.network.specs.account.responses.AccountResponse

import kotlinx.coroutines.flow.FlowCollector

internal class AccountLoginCollector(private val coordinator: MainCoordinator) : FlowCollector<AccountResponse> {
    override suspend fun emit(value: AccountResponse) {
        coordinator.chatService.login(value.email)
    }
}

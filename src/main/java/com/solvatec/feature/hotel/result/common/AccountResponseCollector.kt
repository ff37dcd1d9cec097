/*
 * Unwraps AccountInfoData into its AccountResponse and forwards it downstream.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.entities.account.AccountInfoData
import kotlinx.coroutines.flow.FlowCollector

internal class AccountResponseCollector(
    private val collector: FlowCollector<AccountResponse>
) : FlowCollector<AccountInfoData> {
    override suspend fun emit(value: AccountInfoData) {
        // Values whose info is null are dropped, so downstream may see fewer items than upstream.
        value.info?.let { collector.emit(it) }
    }
}

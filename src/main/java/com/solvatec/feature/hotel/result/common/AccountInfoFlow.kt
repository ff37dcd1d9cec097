/*
 * Lazy Flow of AccountInfoData built over an upstream of account Operations; nothing runs until
 * collect is called, and each collection subscribes to the upstream anew through an
 * AccountInfoCollector.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.account.AccountInfoData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AccountInfoFlow(
    private val upstream: Flow<Operation<NetworkFailure, AccountEntity>>,
    private val receiver: AccountInfoData.Companion
) : Flow<AccountInfoData> {
    override suspend fun collect(collector: FlowCollector<AccountInfoData>) {
        upstream.collect(AccountInfoCollector(collector, receiver))
    }
}

/*
 * Maps each network Operation carrying an AccountEntity to AccountInfoData and forwards it to the
 * wrapped collector, one output per input.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.account.AccountInfoData
import kotlinx.coroutines.flow.FlowCollector
import today.solvatec.core.entity_store.stores.invoke

internal class AccountInfoCollector(
    private val collector: FlowCollector<AccountInfoData>,
    private val receiver: AccountInfoData.Companion
) : FlowCollector<Operation<NetworkFailure, AccountEntity>> {
    override suspend fun emit(value: Operation<NetworkFailure, AccountEntity>) {
        // Conversion is done by invoke on the companion passed in, and its result is always
        // emitted, whatever the Operation holds.
        receiver.invoke(value).let { collector.emit(it) }
    }
}

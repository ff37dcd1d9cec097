package com.solvatec.feature.hotel.result.common

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.account.AccountInfoData
import kotlinx.coroutines.flow.FlowCollector
import today.solvatec.core.entity_store.stores.invoke

internal class AccountInfoCollector(
    private val collector: FlowCollector<AccountInfoData>,
    private val receiver: AccountInfoData.Companion
) : FlowCollector<Operation> {
    override suspend fun emit(value: Operation) {
        // Every operation, whatever its outcome, is mapped by invoking the companion and
        // forwarded; nothing is dropped here.
        receiver(value).let { collector.emit(it) }
    }
}

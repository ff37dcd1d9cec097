/*
 * Flow of AccountResponse derived from an AccountInfoData upstream; collecting it collects the
 * upstream through an AccountResponseCollector, which drops entries with no info.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.entities.account.AccountInfoData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AccountResponseFlow(
    private val upstream: Flow<AccountInfoData>
) : Flow<AccountResponse> {
    override suspend fun collect(collector: FlowCollector<AccountResponse>) {
        upstream.collect(AccountResponseCollector(collector))
    }
}

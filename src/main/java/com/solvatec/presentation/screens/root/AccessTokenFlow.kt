/*
 * Adapts a NetworkInfo flow into a flow of AccessToken; collecting it collects the source and
 * hands each value to an AccessTokenCollector that wraps the downstream collector.
 */
package com.solvatec.presentation.screens.root

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.persistent_data.strores.NetworkInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AccessTokenFlow(
    private val source: Flow<NetworkInfo>,
) : Flow<AccessToken> {
    override suspend fun collect(collector: FlowCollector<AccessToken>) {
        source.collect(
            AccessTokenCollector(collector = collector),
        )
    }
}

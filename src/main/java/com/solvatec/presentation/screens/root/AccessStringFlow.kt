/*
 * Exposes a NetworkInfo flow as a flow of access strings; each collection collects the source once
 * through an AccessStringCollector.
 */
package com.solvatec.presentation.screens.root

import com.solvatec.core.persistent_data.strores.NetworkInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AccessStringFlow(
    private val source: Flow<NetworkInfo>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(
            AccessStringCollector(collector = collector),
        )
    }
}

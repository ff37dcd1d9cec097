/*
 * Forwards the access string of each collected NetworkInfo to the wrapped collector.
 */
package com.solvatec.presentation.screens.root

import com.solvatec.core.persistent_data.strores.NetworkInfo
import kotlinx.coroutines.flow.FlowCollector

internal class AccessStringCollector<T>(
    private val collector: FlowCollector<String>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val information = value as NetworkInfo
        val accessString = information.tokens.access
        // A null access string emits nothing for that value.
        if (accessString != null) return collector.emit(accessString)
    }
}

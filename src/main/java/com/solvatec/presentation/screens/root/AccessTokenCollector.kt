/*
 * Adapts a flow of NetworkInfo to a collector of AccessToken, passing on the access token of each
 * value that has one.
 */
package com.solvatec.presentation.screens.root

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.persistent_data.strores.NetworkInfo
import kotlinx.coroutines.flow.FlowCollector

internal class AccessTokenCollector<T>(
    private val collector: FlowCollector<AccessToken>,
) : FlowCollector<T> {
    /**
     * Suspends for as long as the downstream collector takes to handle the token.
     */
    override suspend fun emit(value: T) {
        // Unchecked cast: a non-NetworkInfo value throws ClassCastException.
        val information = value as NetworkInfo
        val accessString = information.tokens.access
        // A missing access token emits nothing.
        if (accessString != null) return collector.emit(AccessToken(accessString))
    }
}

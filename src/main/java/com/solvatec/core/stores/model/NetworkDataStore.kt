/*
 * Publishes the latest outcome of a network request through a state flow that starts at null and
 * is reset to null by clear. refresh shows a preparing state, then has fetch run the subclass's
 * request on the store's own scope. refreshSync awaits request in the caller's coroutine,
 * publishes the result and returns the raw Either.
 */
package com.solvatec.core.stores.model

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.toOperation

import io.github.quarito.monadic.either.Either

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class NetworkDataStore<Response, Request>(
    defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) {

    protected val coroutineScope = CoroutineScope(defaultDispatcher)

    /**
     * Null means nothing has been requested yet or the store was cleared; tryEmit never suspends
     * on a state flow, so each emit replaces the value at once.
     */
    private val _dataStateFlow = MutableStateFlow<Operation<NetworkFailure, Response>?>(value = null)

    val dataFlow = _dataStateFlow.asStateFlow()

    fun refresh(request: Request) {
        makeLoadingState()
        fetch(request = request)
    }

    suspend fun refreshSync(request: Request): Either<NetworkResponseFailure, Response> {
        return request(request = request).also { _dataStateFlow.tryEmit(it.toOperation { false }) }
    }

    fun clear() {
        _dataStateFlow.tryEmit(value = null)
    }

    protected abstract suspend fun request(request: Request): Either<NetworkResponseFailure, Response>

    protected open fun fetch(request: Request) {
        coroutineScope.launch { _dataStateFlow.tryEmit(request(request = request).toOperation { false }) }
    }

    protected fun makeLoadingState() {
        _dataStateFlow.tryEmit(value = Operation.preparing())
    }
}

package com.solvatec.core.network.common.store

import io.github.quarito.monadic.lce.LCE
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import stg.network.http.HttpFailure
import stg.std.store.EntityStore

/**
 * Each update through updateHandler first replaces the state with Loading and then runs the
 * request, so existing content is hidden while the request runs. forceUpdate(false) keeps that
 * content visible. observeContentOrDefault seeds its StateFlow from the current value, so a new
 * subscriber sees existing content at once and gets defaultValue only when there is no content.
 */
abstract class HttpEndpointStore<Response, Error>(
    private val initialValue: LCE<Unit, Response, HttpFailure<Error>> = LCE.Loading(),
    updateTrigger: Flow<Unit> = emptyFlow(),
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val operation: suspend () -> LCE<Unit, Response, HttpFailure<Error>>,
) : EntityStore<LCE<Unit, Response, HttpFailure<Error>>>(
    initialValue = initialValue,
    updateTrigger = updateTrigger,
    dispatcher = dispatcher,
    block = {
        val previous = value
        update { LCE.Loading() }
        try {
            operation()
        } catch (e: CancellationException) {
            // A cancelled update puts back the state it replaced, so the store isn't left Loading.
            value = previous
            throw e
        }
    },
) {
    /**
     * Clears the endpoint store, resetting its state to the initial value.
     * This function checks if the store has been initialized before attempting to reset the value.
     * If initialized, it emits [initialValue] to reset the state.
     */
    suspend fun clear() {
        // Does nothing before the store is initialized. After that, it emits initialValue, which
        // is Loading unless another value was given.
        if (isInitialized) {
            mutableStateFlow.emit(value = initialValue)
        }
    }

    /**
     * Forces an update of the HTTP endpoint store.
     *
     * This function can either directly perform the network request and emit the result,
     * or trigger the standard update flow, which includes setting the state to [LCE.Loading] before
     * handling the request.
     *
     * @param emitLoading If true, triggers the standard update flow where [LCE.Loading] is emitted first.
     *                    If false, directly performs the network request and emits the result.
     */
    suspend fun forceUpdate(emitLoading: Boolean) {
        if (emitLoading) {
            // If emitLoading is true, use the standard update flow (sets to Loading then executes)
            super.forceUpdate()
        } else {
            // Directly perform the network request and emit the result
            val result = operation()
            // The result replaces the previous state in one step. A request that returns an error
            // state overwrites any content that was there.
            mutableStateFlow.emit(value = result)
        }
    }

    /**
     * Observes the content of the endpoint as a [StateFlow] of the success response type,
     * with a fallback [defaultValue] if there is no content available.
     *
     * This function maps the current state of the store to either its content or the provided [defaultValue].
     * The result is shared and eagerly started by default, or can be customized via the [started] parameter.
     *
     * @param defaultValue The value to emit if the store does not have any content.
     * @param started Defines the behavior for starting and stopping the sharing coroutine. Defaults to [SharingStarted.Eagerly].
     * @return A [StateFlow] emitting either the store's content or the [defaultValue].
     */
    fun observeContentOrDefault(
        defaultValue: Response,
        started: SharingStarted = SharingStarted.Eagerly,
    ): StateFlow<Response> =
        observe()
            .map { response ->
                response.contentOrNull() ?: defaultValue
            }
            .stateIn(
                scope = coroutineScope,
                started = started,
                initialValue = value.contentOrNull() ?: defaultValue,
            )
}

/**
 * Shortcut for getting the current response content, or null if there is none
 */
fun <Response, Error> HttpEndpointStore<Response, Error>.contentOrNull(): Response? =
    value.contentOrNull()

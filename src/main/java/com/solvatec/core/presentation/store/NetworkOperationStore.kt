package com.solvatec.core.presentation.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import stg.std.store.EntityStore

abstract class NetworkOperationStore<Response>(
    private val initialValue: Operation<NetworkFailure, Response> = Operation.Preparing,
    updateTrigger: Flow<Unit> = emptyFlow(),
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    loadFunc: suspend () -> Operation<NetworkFailure, Response>
) : EntityStore<Operation<NetworkFailure, Response>>(
    initialValue,
    updateTrigger,
    dispatcher,
    {
        // Switch the state to Preparing before running the request
        while (true) {
            val currentValue = value
            // Retries when another writer changes the value between the read and the swap, so
            // Preparing is always written before loadFunc starts.
            if (compareAndSet(currentValue, Operation.Preparing)) {
                break
            }
        }

        loadFunc()
    }
) {

    suspend fun clear() {
        // Emits nothing before initialization; afterwards resets to the constructor's
        // initialValue.
        if (isInitialized) {
            mutableStateFlow.emit(initialValue)
        }
    }
}

/*
 * Caches one value in a state flow built lazily on first access, which starts loading it with
 * block on the store's scope. After that first load finishes, each updateTrigger emission re-runs
 * block and emits its result, and forceUpdate does the same on the caller's coroutine.
 */
package stg.std.store

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import kotlin.Lazy

abstract class EntityStore<T>(
    initialValue: T,
    updateTrigger: Flow<Unit> = emptyFlow(),
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    protected val block: suspend MutableStateFlow<T>.() -> T
) {
    protected val coroutineScope: CoroutineScope = CoroutineScope(dispatcher)

    private val _lazyMutableStateFlow: Lazy<MutableSharedFlowWrapper<T>> = lazy(LazyThreadSafetyMode.PUBLICATION) {
        MutableSharedFlowWrapper<T>(
            coroutineScope = coroutineScope,
            initialValue = initialValue,
            block = block
        )
    }

    /**
     * Checking isInitialized() first keeps this getter from building the flow itself; it turns
     * true once the first block run finishes.
     */
    protected val isInitialized: Boolean
        get() = _lazyMutableStateFlow.isInitialized() && _lazyMutableStateFlow.value.initialJob.isCompleted

    init {
        // Re-run the block on each trigger, but only once the initial load has completed
        coroutineScope.launch {
            // Triggers that arrive before the first load finishes are dropped, and mapLatest
            // cancels a block still running when the next trigger arrives.
            updateTrigger
                .filter { isInitialized }
                .mapLatest { mutableStateFlow.block() }
                .collect { mutableStateFlow.emit(it) }
        }
    }

    protected val mutableStateFlow: MutableStateFlow<T>
        get() = _lazyMutableStateFlow.value

    val value: T
        get() = mutableStateFlow.value

    /**
     * Triggers do not cancel this call, since it runs outside mapLatest.
     */
    suspend fun forceUpdate(): T {
        val value = block(mutableStateFlow)
        mutableStateFlow.emit(value)

        return value
    }

    fun observe(): StateFlow<T> {
        return mutableStateFlow.asStateFlow()
    }

    private class MutableSharedFlowWrapper<T>(
        coroutineScope: CoroutineScope,
        initialValue: T,
        block: suspend MutableStateFlow<T>.() -> T
    ) : MutableStateFlow<T> by MutableStateFlow(initialValue) {
        /**
         * Launched when the lazy initializer builds the wrapper, so initialValue shows until this
         * finishes.
         */
        val initialJob: Job = coroutineScope.launch {
            emit(block())
        }
    }
}

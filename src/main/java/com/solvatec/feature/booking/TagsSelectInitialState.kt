/*
 * Produces a tags-select view state on demand by running the transform over the store's state
 * value read at call time, then casting the result to TagsSelectViewState.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.tags_select.feature.TagsSelectViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

private class TagsSelectInitialState(
    private val transform: StateTransform<Any?, Any?>,
    private val store: Store<*, *>,
) : suspend (CoroutineScope) -> TagsSelectViewState {

    override suspend fun invoke(scope: CoroutineScope): TagsSelectViewState {
        return transform.invoke(store.state.value) as TagsSelectViewState
    }
}

/*
 * Derives the trips list's starting view state from its store's current state.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.list.store.ListViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store

suspend fun tripsListInitialState(
    viewStateTransform: StateTransform,
    tripsListStore: Store<*, *>,
): ListViewState {
    // The cast throws ClassCastException if the transform returns anything other than
    // ListViewState.
    return viewStateTransform.invoke(tripsListStore.state.value) as ListViewState
}

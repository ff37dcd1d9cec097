/*
 * Wraps a state transform and a store, and on each call applies the transform to the store's
 * current state value.
 */
package com.solvatec.feature.trips

import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store

class TripsSearchFilterInitialState(
    private val transform: StateTransform,
    private val store: Store<*, *>
) {
    suspend operator fun invoke() = transform(store.state.value)
}

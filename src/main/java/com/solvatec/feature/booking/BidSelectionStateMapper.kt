package com.solvatec.feature.booking

import io.github.quarito.keemun.core.StateTransform

// Exposes StateTransform.invoke as a suspend function for mapping the state flow
class BidSelectionStateMapper<State, ViewState>(
    private val transform: StateTransform<State, ViewState>
) : suspend (State) -> ViewState {
    /**
     * Any exception from transform reaches the caller unchanged.
     */
    override suspend fun invoke(state: State): ViewState = transform.invoke(state)
}

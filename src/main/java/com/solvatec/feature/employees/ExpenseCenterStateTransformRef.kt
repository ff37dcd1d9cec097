/*
 * Adapts a StateTransform into a plain suspend (State) -> ViewState function; invoke passes each
 * state straight to the wrapped transform.
 */
package com.solvatec.feature.employees

import io.github.quarito.keemun.core.StateTransform

class ExpenseCenterStateTransformRef<State : Any, ViewState : Any>(
    private val stateTransform: StateTransform<State, ViewState>,
) : suspend (State) -> ViewState {
    override suspend fun invoke(state: State): ViewState = stateTransform(state)
}

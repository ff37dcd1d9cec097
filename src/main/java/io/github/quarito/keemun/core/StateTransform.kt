/*
 * The mapping is suspending, so it may make suspend calls while deriving the view state.
 */
package io.github.quarito.keemun.core

/**
 * Maps a store state to the view state that the screen shows.
 */
public fun interface StateTransform<in State, out ViewState> {
    public suspend operator fun invoke(state: State): ViewState
}

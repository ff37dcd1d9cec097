/*
 * Lets a store resume from restored state while also returning the effects it fires on startup,
 * held as a set without duplicates.
 */
package io.github.quarito.keemun.core

/**
 * Builds the state a store starts from, given the state restored from a previous run (null when
 * there is none), together with the effects to run at once.
 */
public fun interface Start<State, out Effect> {
    public operator fun invoke(state: State?): Pair<State, Set<Effect>>
}

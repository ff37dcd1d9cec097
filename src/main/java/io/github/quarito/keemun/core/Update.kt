/*
 * Defines a store's step: message and state in, next state and effects out. The reified helper
 * checks ExternalMsg first, so a message that is both types goes to externalUpdate.
 */
package io.github.quarito.keemun.core

/**
 * Turns one message and the current state into the next state and the effects it asks for.
 */
public fun interface Update<State, in Msg, out Effect> {
    /**
     * Effects come as a Set, so an effect asked for twice in one step appears only once.
     */
    public operator fun invoke(msg: Msg, state: State): Pair<State, Set<Effect>>
}

/**
 * Sends an ExternalMsg to externalUpdate and an InternalMsg to internalUpdate; any other message
 * throws.
 */
public inline fun <State, Msg, reified ExternalMsg : Msg, reified InternalMsg : Msg, Effect> Update(
    externalUpdate: Update<State, ExternalMsg, Effect>,
    internalUpdate: Update<State, InternalMsg, Effect>,
): Update<State, Msg, Effect> = Update { msg, state ->
    when (msg) {
        is ExternalMsg -> externalUpdate(msg, state)
        is InternalMsg -> internalUpdate(msg, state)
        else -> error("Unknown type $msg")
    }
}

/*
 * Effect handlers call it once per result message; as a fun interface, it can be given as a
 * lambda.
 */
package io.github.quarito.keemun.core

/**
 * Sends a message back to the store that runs the effect.
 */
public fun interface Dispatch<in Msg> {
    public operator fun invoke(msg: Msg)
}

/*
 * Wraps a StateTransform as a suspend (Any) -> Any function that passes each state on to it.
 */
package com.solvatec.feature.booking

import io.github.quarito.keemun.core.StateTransform

internal class MainStateTransformFunction(
    private val transform: StateTransform,
): suspend (Any) -> Any {
    override suspend fun invoke(state: Any): Any = transform.invoke(state)
}

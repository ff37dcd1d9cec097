/*
 * Wraps a StateTransform as a suspend function that passes each state straight through to it.
 */
package com.solvatec.feature.booking

import io.github.quarito.keemun.core.StateTransform

private class TagsSelectStateTransformRef(
    private val transform: StateTransform,
) : suspend (Any?) -> Any? {

    override suspend fun invoke(state: Any?): Any? = transform.invoke(state)
}

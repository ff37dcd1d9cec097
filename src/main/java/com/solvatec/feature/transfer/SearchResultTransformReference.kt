/*
 * Wraps a StateTransform as a suspend function value, passing each old state straight to it.
 */
package com.solvatec.feature.transfer

import io.github.quarito.keemun.core.StateTransform

internal class SearchResultTransformReference(
    private val receiver: StateTransform<Any?, Any?>,
) : suspend (oldState: Any?) -> Any? {
    override suspend fun invoke(oldState: Any?): Any? =
        receiver(oldState)
}

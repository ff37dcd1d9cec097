package com.solvatec.feature.trips

import io.github.quarito.keemun.core.StateTransform

/** Wrapper around a [StateTransform] that exposes it as a suspend lambda for use in flow operators. */
class ServiceDetailTransformReference(private val transform: StateTransform<Any, Any>) : suspend (Any) -> Any {
    /**
     * The suspend signature lets mapLatest take this, and the result is returned unchanged.
     */
    override suspend fun invoke(p1: Any) = transform(p1)
}

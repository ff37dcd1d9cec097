/*
 * Wraps a StateTransform and forwards each invoke call to it unchanged.
 */
package com.solvatec.feature.trips

import io.github.quarito.keemun.core.StateTransform

class TripsListStateTransformRef(private val transform: StateTransform) {
    suspend fun invoke(value: Any?): Any = transform.invoke(value)
}

/*
 * Holds a state transform and forwards any state, including null, to it as a suspending call.
 */
package com.solvatec.feature.trips

import io.github.quarito.keemun.core.StateTransform

class TripsSearchFilterStateTransformRef(
    private val transform: StateTransform
) {
    suspend operator fun invoke(state: Any?) = transform(state)
}

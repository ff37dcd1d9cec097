/*
 * Wraps a state transform as a suspend function that returns its result unchanged.
 */
package com.solvatec.feature.trips

import io.github.quarito.keemun.core.StateTransform

class CompaniesFilterStateTransformFunction(
    private val transform: StateTransform,
) : suspend (Any?) -> Any {
    override suspend fun invoke(state: Any?): Any {
        return transform(state)
    }
}

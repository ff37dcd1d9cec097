/*
 * Suspending identity state transform that gives back the same view state it receives.
 */
package com.solvatec.feature.transfer

import io.github.quarito.keemun.core.StateTransform

public object ResultFilterStateTransform : StateTransform<Any, Any> {
    override suspend fun invoke(viewState: Any): Any {
        return viewState
    }
}

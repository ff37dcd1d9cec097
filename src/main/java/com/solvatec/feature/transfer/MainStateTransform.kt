/*
 * Suspending identity state transform that returns the received view state as is.
 */
package com.solvatec.feature.transfer

import io.github.quarito.keemun.core.StateTransform

public object MainStateTransform : StateTransform<Any, Any> {
    override suspend fun invoke(viewState: Any): Any {
        return viewState
    }
}

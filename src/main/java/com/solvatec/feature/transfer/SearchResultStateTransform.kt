/*
 * Suspending identity state transform that returns whatever view state it is given.
 */
package com.solvatec.feature.transfer

import io.github.quarito.keemun.core.StateTransform

public object SearchResultStateTransform : StateTransform<Any, Any> {
    override suspend fun invoke(viewState: Any): Any {
        return viewState
    }
}

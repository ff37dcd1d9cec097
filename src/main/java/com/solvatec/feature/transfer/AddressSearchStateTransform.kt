/*
 * Suspending identity state transform that hands back the given view state unmodified.
 */
package com.solvatec.feature.transfer

import io.github.quarito.keemun.core.StateTransform

public object AddressSearchStateTransform : StateTransform<Any, Any> {
    override suspend fun invoke(viewState: Any): Any {
        return viewState
    }
}

/*
 * Renders one created OldAeroexpress child by invoking its UiComposeProvider with the current
 * composer, wrapping that call in Compose trace start and end events while tracing is active.
 */
package com.solvatec.presentation.coordinators.home.aeroexpress

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.arkivanov.decompose.Child
import stg.coordinator.UiComposeProvider

internal object ComposableSingletonsOldAeroexpressCoordinatorLambda : (Child.Created<OldAeroexpressCoordinator.Screen, UiComposeProvider>, Composer, Int) -> Unit {
    override fun invoke(it: Child.Created<OldAeroexpressCoordinator.Screen, UiComposeProvider>, composer: Composer, i: Int) {
        if (isTraceInProgress()) {
            traceEventStart(-1733843517, i, -1, "com.solvatec.presentation.coordinators.home.aeroexpress.ComposableSingletons\$OldAeroexpressCoordinatorKt.lambda-1.<anonymous> (OldAeroexpressCoordinator.kt:47)")
        }
        // The incoming value i goes only to the trace event; the provider is always invoked with
        // 0.
        it.instance.value.invoke(composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

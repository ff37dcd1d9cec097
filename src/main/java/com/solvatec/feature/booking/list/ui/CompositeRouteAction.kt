/*
 * Sets the captured compose state to true when invoked, so the caller can show composite route
 * information.
 */
package com.solvatec.feature.booking.list.ui

import androidx.compose.runtime.MutableState

internal class CompositeRouteAction(
    private val compositeRouteInfo: MutableState<Boolean>,
) : Function0<Unit> {
    public override fun invoke() {
        compositeRouteInfo.value = true
    }
}

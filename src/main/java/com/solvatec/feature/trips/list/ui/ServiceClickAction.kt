/*
 * Adapts a Long callback into a no-argument click action bound to one service, passing service.id
 * on each invoke.
 */
package com.solvatec.feature.trips.list.ui

import com.solvatec.feature.trips.common.ui.Service

internal class ServiceClickAction(
    private val onClick: Function1<Long, Unit>,
    private val service: Service,
) : Function0<Unit> {
    override fun invoke() {
        onClick(service.id)
    }
}

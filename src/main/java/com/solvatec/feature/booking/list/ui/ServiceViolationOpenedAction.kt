/*
 * Binds one service to onViolationOpened; unlike the add actions, invoking it passes only the
 * service's id.
 */
package com.solvatec.feature.booking.list.ui

import com.solvatec.feature.booking.list.feature.ListViewState.Loaded

internal class ServiceViolationOpenedAction(
private val onViolationOpened: ((Long) -> Unit),
private val service: Loaded.Service,
): () -> Unit {

    override fun invoke() = onViolationOpened(service.id)
}

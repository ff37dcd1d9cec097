/*
 * Suspending callable that forces ProfileCoordinator's accountInfoStore to update, returning once
 * forceUpdate completes.
 */
package com.solvatec.presentation.coordinators.home.profile

import kotlinx.coroutines.CoroutineScope

internal class RefreshAccountInfo(
    private val coordinator: ProfileCoordinator,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        coordinator.accountInfoStore.forceUpdate()
    }
}

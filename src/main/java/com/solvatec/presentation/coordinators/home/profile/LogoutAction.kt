/*
 * Hands logout to the coordinator's authService and suspends until that call returns.
 */
package com.solvatec.presentation.coordinators.home.profile

internal class LogoutAction(private val coordinator: ProfileCoordinator) {
    suspend operator fun invoke() {
        coordinator.authService.logout()
    }
}

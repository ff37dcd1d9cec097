/*
 * Suspending run hands off to the coordinator's auth service to log out.
 */
package com.solvatec.presentation.coordinators.pincode

internal class PinCodeLogout(
    private val coordinator: PinCodeCoordinator,
) {

    suspend fun run() {
        coordinator.authService.logout()
    }
}

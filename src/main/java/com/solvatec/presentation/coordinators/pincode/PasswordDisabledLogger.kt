/*
 * Logs a fresh PasswordDisabledEvent through the coordinator's analytics service on each run.
 */
package com.solvatec.presentation.coordinators.pincode

class PasswordDisabledLogger(
    private val coordinator:PinCodeCoordinator
)  {

    suspend fun run() {
        coordinator.analyticsService.log(PasswordDisabledEvent())
    }
}

/*
 * Turns on the workspaceSwitchVisible toggle and signs in, so the main screen offers Leisure. The
 * test then stops the backend and taps Leisure. The swap request fails, the app shows an error,
 * and the main screen keeps the Business switch.
 */
package com.solvatec.shell

import com.solvatec.StartedApp
import org.junit.Test
import stubs.server.obj

/**
 * As far as this tree goes: with the toggle workspaceSwitchVisible on, the main screen
 * offers Business and Leisure. The Leisure (Vacation) home is TODO() in RootCoordinator, so a
 * switch that succeeds ends there; this test takes the switch whose swap can't reach the server:
 * the app says so and stays on the business workspace.
 */
class WorkspaceSwitchTest : StartedApp() {
    @Test
    fun `a switch to leisure that can't reach the server leaves the user on business`() {
        backend.store.patchFeaturesConfig(obj("toggleFeatures" to obj("workspaceSwitchVisible" to true)))
        app.signIn()
        app.waitFor("Leisure")

        // With the backend stopped, the switch request cannot get a response.
        backend.stop()
        app.tap("Leisure")
        app.waitFor("Could not switch the workspace")
        // The main screen must come back with Business still offered.
        val main = app.waitFor("Start a search")
        assert("Business" in main) { "no workspace switch in $main" }
    }
}

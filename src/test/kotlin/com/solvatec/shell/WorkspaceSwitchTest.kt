package com.solvatec.shell

import com.solvatec.StartedApp
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Test

/**
 * Job 10, as far as this tree goes: with the toggle workspaceSwitchVisible on, the main screen
 * offers Business and Leisure. The Leisure (Vacation) home is TODO() in RootCoordinator, so a
 * switch that succeeds ends there; this test takes the switch whose swap can't reach the server:
 * the app says so and stays on the business workspace.
 */
class WorkspaceSwitchTest : StartedApp() {
    @Test
    fun `a switch to leisure that can't reach the server leaves the user on business`() {
        synchronized(backend.store) {
            val config = backend.store.featuresConfig
            val toggles = config["toggleFeatures"] as JsonObject
            backend.store.featuresConfig = JsonObject(config + ("toggleFeatures" to JsonObject(toggles + ("workspaceSwitchVisible" to JsonPrimitive(true)))))
        }
        app.signIn()
        app.waitFor("Leisure")

        backend.stop()
        app.tap("Leisure")
        app.waitFor("Could not switch the workspace")
        val main = app.waitFor("Start a search")
        assert("Business" in main) { "no workspace switch in $main" }
    }
}

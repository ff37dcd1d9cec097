/*
 * Breaks the features config before sign-in by removing its featureFlags entry. The app is
 * expected to show an error screen, not the home tabs. The test then restores the config and taps
 * the retry, which must load the home tabs. At least two GET /v2/features-config requests prove
 * the retry asked again.
 */
package com.solvatec.shell

import com.solvatec.StartedApp
import kotlinx.serialization.json.JsonObject
import org.junit.Test

/** The feature toggles fail to load after sign-in, the error screen offers a retry that goes on home. */
class FeatureTogglesErrorTest : StartedApp() {
    @Test
    fun `toggles that fail show the error screen, and its retry opens the home tabs`() {
        // The original config is kept so that it can be put back before the retry.
        val config = backend.store.featuresConfig
        // A config without its feature flags, which the app can't read.
        synchronized(backend.store) { backend.store.featuresConfig = JsonObject(config - "featureFlags") }
        app.launch()
        app.waitFor("Sign in")
        app.fillIn("anna.petrova@example.com", "Travel-2024", button = "Sign in")
        // "Update" is the retry button on the error screen.
        val error = app.waitFor("Update")
        assert("Profile" !in error) { "the home shows with toggles that failed: $error" }

        // The config is restored before the tap, so the retry's request gets a readable config.
        synchronized(backend.store) { backend.store.featuresConfig = config }
        app.tap("Update")
        app.waitFor("Profile")
        // One request failed and at least one more came from the retry.
        assert(backend.requests.count { it == "GET /v2/features-config" } >= 2) { "requests: ${backend.requests}" }
    }
}

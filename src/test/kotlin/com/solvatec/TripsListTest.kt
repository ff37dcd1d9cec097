package com.solvatec

import org.junit.Test

/**
 * Job 36: a signed-in user opens the Trips tab and sees the trips that the backend holds.
 */
class TripsListTest : StartedApp() {
    @Test
    fun `the trips tab lists the user's trips`() {
        app.launch()
        app.waitFor("Sign in")
        app.fillIn("anna.petrova@example.com", "Travel-2024", button = "Sign in")
        app.waitFor("Profile")

        app.tap("Trips")

        val trips = app.waitFor("Saint Petersburg, sales meeting")
        assert(trips.any { it.startsWith("Petrova") }) { "no traveller in $trips" }
    }
}

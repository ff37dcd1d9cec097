/*
 * Signs in, opens Trips and waits for a seeded trip title, then checks that same list of screen
 * texts for a traveller entry.
 */
package com.solvatec

import org.junit.Test

/**
 * A signed-in user opens the Trips tab and sees the trips that the backend holds.
 */
class TripsListTest : StartedApp() {
    @Test
    fun `the trips tab lists the user's trips`() {
        app.signIn()
        app.tap("Trips")

        val trips = app.waitFor("Saint Petersburg, sales meeting")
        assert(trips.any { it.startsWith("Petrova") }) { "no traveller in $trips" }
    }
}

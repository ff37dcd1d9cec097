package com.solvatec.trips

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.solvatec.StartedApp
import org.junit.Test

/**
 * Job 42: the user sets the trip's cost centre from "About the trip": the values of the analytic
 * are listed, the chosen one is saved to the trip and shown on it.
 */
class TripAnalyticsTest : StartedApp() {
    @Test
    fun `the trip's cost centre is set`() {
        app.signIn()
        app.tap("Trips")
        app.waitFor("Saint Petersburg, sales meeting")
        app.tap("Saint Petersburg, sales meeting")
        app.waitFor("Trip price")
        compose.onAllNodes(hasText("Cost centre")).onFirst().performScrollTo()
        // The label of the field opens the choice; the field itself only takes focus.
        compose.onNode(hasText("Cost centre"), useUnmergedTree = true).performClick()
        app.waitFor("CC-200 Engineering")
        app.tap("CC-100 Sales")
        app.waitFor("Select")
        app.tap("Select")

        app.waitFor("Trip price")
        app.waitFor("CC-100 Sales")
        assert(411L in backend.store.trips.first { it.id == 9001L }.analytics)
    }
}

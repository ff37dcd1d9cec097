/*
 * Gives the trip one analytic value up front, opens the value list from the trip, adds a new value
 * through the dialog and selects it. It then checks both the screen and the stub store, where the
 * trip's analytics must hold only the new value's id.
 */
package com.solvatec.trips

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.solvatec.StartedApp
import org.junit.Test

/**
 * The user sets the trip's cost centre from "About the trip": the values of the analytic
 * are listed, a new value is added to the analytic, and it is saved to the trip in place of the
 * earlier one and shown on it.
 */
class TripAnalyticsTest : StartedApp() {
    @Test
    fun `the trip's cost centre is set`() {
        // The trip has a cost centre already: the one chosen replaces it.
        val trip = backend.store.trips.first { it.id == 9001L }
        // single fails unless exactly one value across all analytics has that name, and its id is
        // added to the trip's set of values.
        trip.analytics += backend.store.analytics.flatMap { it.values }.single { it.name == "CC-100 Sales" }.id
        app.signIn()
        app.tap("Trips")
        app.waitFor("Saint Petersburg, sales meeting")
        app.tap("Saint Petersburg, sales meeting")
        app.waitFor("Trip price")
        // Several nodes may carry the label, so the first one is scrolled into view to make sure
        // the unmerged click below lands on screen.
        compose.onAllNodes(hasText("Cost centre")).onFirst().performScrollTo()
        // The label of the field opens the choice; the field itself only takes focus.
        compose.onNode(hasText("Cost centre"), useUnmergedTree = true).performClick()
        app.waitFor("CC-200 Engineering")
        app.tap("Add")
        app.waitFor("Enter a name")
        app.fillIn("CC-300 Travel", button = "Save")
        // Back on the list, the new value is the chosen one.
        app.waitForGone("Enter a name")
        app.waitFor("CC-300 Travel")
        app.waitFor("Select")
        app.tap("Select")

        app.waitFor("Trip price")
        app.waitFor("CC-300 Travel")
        val added = backend.store.analytics.flatMap { it.values }.single { it.name == "CC-300 Travel" }
        // The sets are compared for equality, so the earlier value has to be gone as well as the
        // new one present.
        assert(trip.analytics == setOf(added.id)) { "${trip.analytics}" }
    }
}

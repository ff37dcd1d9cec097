/*
 * Opens a completed trip, taps the travellers line of one of its services and then one traveller,
 * and checks that the traveller's card shows the company, department and project held for her in
 * the stub data.
 */
package com.solvatec.trips

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.solvatec.StartedApp
import org.junit.Test

/**
 * In a completed trip the user taps the travellers of a service, sees them listed and
 * opens one traveller's card with the traveller's company, department and project.
 */
class TripTravellersTest : StartedApp() {
    @Test
    fun `a service's travellers open the traveller's card`() {
        app.signIn()
        app.tap("Trips")
        app.waitFor("Saint Petersburg, sales meeting")
        app.tap("Completed")
        app.waitFor("Kazan, partner visit")
        app.tap("Kazan, partner visit")
        app.waitFor("Trip price")
        // The line lists two travellers and may appear on more than one service, so it is matched
        // as a substring and the first match is scrolled to and tapped.
        compose.onAllNodes(hasText("Petrova A.S., Kuznetsova M.I.", substring = true)).onFirst().performScrollTo().performClick()
        // Waits up to ten seconds for the traveller list to show the name before tapping it.
        compose.waitUntil(10_000) { "Kuznetsova M.I." in app.texts() }
        app.tap("Kuznetsova M.I.")

        val card = app.waitFor("Kuznetsova Maria Igorevna")
        assert(card.containsAll(listOf("Northwind", "Sales", "Retail expansion"))) { "not her card: $card" }
    }
}

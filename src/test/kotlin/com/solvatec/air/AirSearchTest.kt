/*
 * Drives the redesigned flight search with the seeded flags. It picks two airports, today's date
 * one way and economy class, searches, applies a Refundable filter, opens a ticket and adds a
 * fare. Each tap is followed by waitFor or waitForGone on a text of the next state, which keeps
 * the steps in order while the UI updates. The final checks read the backend stub's request log
 * and its cart titles, which must name both cities.
 */
package com.solvatec.air

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import java.time.LocalDate
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * With airRedesignVisible on (as in the seed), from Home a user picks the airports, a date, the
 * passengers and class, searches, filters the results, opens a ticket and adds a fare to the cart.
 */
@Config(qualifiers = "w411dp-h891dp")
class AirSearchTest : StartedApp() {
    @Test
    fun `a flight found with the new screens goes to the cart`() {
        app.signIn()
        app.tap("Flights")
        app.waitFor("Find")
        app.tap("From")
        app.waitFor("Sheremetyevo")
        app.tap("Sheremetyevo, SVO")
        app.waitFor("Find")
        app.tap("To")
        app.waitFor("Pulkovo")
        // Types a prefix into the only text field. The departure airport's disappearing shows the
        // list has narrowed before Pulkovo is tapped.
        compose.onNode(hasSetTextAction()).performTextReplacement("Pulk")
        app.waitForGone("Sheremetyevo")
        app.tap("Pulkovo, LED")
        app.waitFor("Find")
        // The read-only fields open their sheets from their labels.
        compose.onNode(hasText("When"), useUnmergedTree = true).performClick()
        app.waitFor("Choose the dates")
        app.tap(LocalDate.now().dayOfMonth.toString())
        app.tap("One way")
        app.waitForGone("Trip dates")
        compose.onNode(hasText("Passenger"), useUnmergedTree = true).performClick()
        app.waitFor("Passengers and fare")
        app.tap("Economy")
        app.tapScrolled("Done")
        app.waitForGone("Passengers and fare")
        app.tapScrolled("Find")

        app.waitFor("no connections")
        // The filters open through the icon next to the baggage chip, once the first results are
        // on screen.
        app.tapIconBeside("With baggage")
        app.waitFor("Refundable")
        app.tap("Refundable")
        app.waitFor("Apply")
        app.tap("Apply")
        // The no-connections text is awaited again, so the filtered results are in place before a
        // ticket is opened.
        app.waitFor("no connections")
        app.tap("SVO")
        val ticket = app.waitFor("Choose a fare")
        // The flight reads as the airline's code and its number, e.g. "VG 383, Sukhoi Superjet 100".
        assert(ticket.any { Regex("^[A-Z]{2} \\d{3},").containsMatchIn(it) }) { "no flight number: $ticket" }
        app.tapScrolled("Add to cart")
        app.waitFor("Add the ticket to the cart")

        assert("POST /v2/nativeCart/add-to-cart" in backend.requests) { backend.requests }
        val items = backend.store.carts.flatMap { it.items }.map { it.offer.title }
        assert(items.any { "Moscow" in it && "Saint Petersburg" in it }) { "no flight in the cart: $items" }
    }
}

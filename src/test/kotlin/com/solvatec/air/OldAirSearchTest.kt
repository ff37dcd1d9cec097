/*
 * Turns off the aviaEnable toggle in the backend stub, so Flights opens the older search screens,
 * then walks a full booking. It picks two airports, a departure two days ahead, two economy
 * passengers, searches, filters on Refundable, opens a ticket and chooses the Standard fare.
 * Several controls are reached with Compose matchers rather than app.tap because these screens
 * merge or repeat their texts. The checks look for the airline cart request in the stub's log and
 * for a cart title naming both cities.
 */
package com.solvatec.air

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.solvatec.StartedApp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Test
import org.robolectric.annotation.Config
import stubs.server.obj

/**
 * With airRedesignVisible off, from Home a user picks the airports, a return date, the
 * passengers and class on the older screens, searches, filters, opens a ticket and adds a fare to
 * the cart.
 */
@Config(qualifiers = "w411dp-h891dp")
class OldAirSearchTest : StartedApp() {
    @Test
    fun `a flight found with the old screens goes to the cart`() {
        backend.store.patchFeaturesConfig(obj("toggleFeatures" to obj("aviaEnable" to false)))
        app.signIn()
        app.tap("Flights")
        app.waitFor("Enter the destination")
        app.tap("From")
        app.waitFor("Sheremetyevo")
        app.tap("Sheremetyevo")
        // Cancel belongs to the airport picker, so its disappearance shows the picker has closed
        // before the next field is tapped.
        app.waitForGone("Cancel")
        app.tap("Enter the destination")
        app.waitFor("Pulkovo")
        app.tap("Pulkovo")
        app.waitForGone("Cancel")
        app.tap("Departure date")
        // The day two days after today, formatted below as the English month name, the unpadded
        // day and the four-digit year to match the calendar cell's text.
        val day = LocalDate.now().plusDays(2)
        // The calendar's days are read from their own cells (the sheet merges its texts).
        app.waitFor("MON")
        compose.waitForIdle()
        compose.onNode(hasText(day.format(DateTimeFormatter.ofPattern("MMMM d yyyy", Locale.ENGLISH))), useUnmergedTree = true).performClick()
        app.waitForGone("MON")
        compose.onNode(hasText("1 passenger", substring = true)).performClick()
        app.waitFor("Business")
        // The plus of the passengers is the last button (role Button) on the screen.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).onLast().performClick()
        app.tap("Economy")
        // The two-passengers text confirms the plus was pressed once and the class taken, before
        // DONE closes the sheet.
        app.waitFor("2 passengers")
        app.tap("DONE")
        app.waitForGone("Business")
        app.tapScrolled("Поиск")
        app.waitFor("baggage included")
        app.tap("Refundable")
        // Non-refundable fares going away shows the filter has reached the list.
        app.waitForGone("non-refundable")
        // Takes the first screen text starting with "Shown ". The regex accepts the singular or
        // plural, e.g. "Shown 3 of 12 tickets" or "Shown 1 of 1 ticket".
        val shown = app.waitFor("Shown ").first { it.startsWith("Shown ") }
        assert(Regex("Shown \\d+ of \\d+ tickets?").matches(shown)) { shown }
        app.tap("baggage included")
        app.waitFor("Select")
        compose.onNode(hasText("Select"), useUnmergedTree = true).performClick()
        app.waitFor("Add to cart")
        compose.onNode(hasText("Standard"), useUnmergedTree = true).performClick()
        compose.onNode(hasText("Add to cart"), useUnmergedTree = true).performClick()
        // The fare sheet stays open; the Result screen below reports the cart request.
        app.waitFor("Ticket added to the cart")

        assert("POST /v2/cart/airline" in backend.requests) { backend.requests }
        val items = backend.store.carts.flatMap { it.items }.map { it.offer.title }
        assert(items.any { "Moscow" in it && "Saint Petersburg" in it }) { "no flight in the cart: $items" }
    }
}

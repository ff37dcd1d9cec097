package com.solvatec.booking

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import org.junit.Test
import org.robolectric.annotation.Config
import stubs.server.CartOps
import stubs.server.Offers

/**
 * The user opens a transfer of the cart, gives the flight number, is refused a save without
 * the times, moves the train's time (the pick-up time follows the recommended one), then picks
 * another pick-up time and saves.
 * Phone-sized: the time picker's sheet takes at most half the screen, and on Robolectric's default
 * 470dp-high screen its Select button lies outside the sheet.
 */
@Config(qualifiers = "w411dp-h891dp")
class CartTransferTimeTest : StartedApp() {
    @Test
    fun `the user changes a transfer's pick-up time`() {
        val store = backend.store
        val offer = Offers.transferOffers(store, "Pulkovo airport, Saint Petersburg", "Moskovsky railway station, Saint Petersburg",
            60.1386, 30.1641, 59.9486, 30.3341).first()
        val item = CartOps.add(store, store.userByEmail("anna.petrova@example.com")!!, offer)

        app.signIn()
        app.tap("Orders")
        app.waitFor("Pulkovo airport")
        app.tap("Trip details")
        app.waitFor("Train time")
        // The form's plain text boxes stand beside their labels; the flight number's is the first.
        compose.onAllNodes(hasSetTextAction() and hasAnySibling(hasText("Flight number"))).onFirst().performTextReplacement("SU 1234")
        app.tap("Save") // without the times the form is refused
        app.waitFor("Check the transfer details")
        pickTime(field = "Train time", hour = "11")
        app.waitFor("08:00")
        pickTime(field = "Pickup time", hour = "09")
        app.waitFor("09:00")
        // A save that the server refuses shows the error and gives the form back with the edits.
        val cart = store.carts.first { item in it.items }
        cart.status = "Booked"
        app.tap("Save")
        app.waitFor("Could not remove the traveller")
        app.waitFor("09:00")
        cart.status = "Normal"
        app.tap("Save")
        app.waitForGone("Transfer details")
        assert(item.additional["DateDeparture"].orEmpty().endsWith("11:00")) { "the train's time is ${item.additional}" }
        assert(item.additional["DateArrival"].orEmpty().endsWith("09:00")) { "the pick-up time is ${item.additional}" }
    }

    /** Opens the time field's picker (the text box inside the field takes a tap on its middle), taps the hour, then Select. */
    private fun pickTime(field: String, hour: String) {
        compose.onNode(hasText(field)).performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor(hour)
        compose.onAllNodes(hasText(hour)).onLast().performClick()
        compose.onAllNodes(hasText("Select")).onLast().performClick()
    }
}

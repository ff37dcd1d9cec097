/*
 * Runs two service actions on one trip: it refunds the train ticket, then asks for a change to the
 * hotel. Each tap waits for a screen text first, and after each action the test reads the stub
 * backend's request log or stored trip, so the server side is checked as well as the screen.
 */
package com.solvatec.trips

import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import org.junit.Test

/**
 * The user refunds the train ticket of a trip from the service's menu: the refund sheet
 * shows the penalty and the amount returned, and once confirmed the ticket shows as cancelled.
 * Then the user requests a change of the trip's hotel, with a wish that the backend keeps.
 */
class ServiceAnnulationTest : StartedApp() {
    @Test
    fun `a train ticket is refunded and a change of the hotel requested`() {
        app.signIn()
        app.tap("Trips")
        app.waitFor("Saint Petersburg, sales meeting")
        app.tap("Saint Petersburg, sales meeting")
        app.waitFor("Trip price")
        // The service's menu: the last clickable of its card.
        compose.onNode(hasText("Moscow Leningradsky – Saint Petersburg Moskovsky")).onChildren().filter(hasClickAction()).onLast()
            .performScrollTo().performClick()
        app.tap("Refund the ticket")

        app.waitFor("amount to be returned")
        // This has the same label as the menu item, but this time it is the confirm button of the
        // refund sheet, tapped after the amounts have shown.
        app.tap("Refund the ticket")
        app.waitFor("Cancelled")
        // 9101 is the train item of trip 9001, checked once in the request path and once in the
        // stored status.
        assert("POST /v2/train/cancel/9101" in backend.requests)
        assert(backend.store.trips.first { it.id == 9001L }.items.first { it.id == 9101L }.status == "Cancelled")

        // The same menu lookup as for the train, this time on the hotel's card.
        compose.onNode(hasText("Nevsky Grand")).onChildren().filter(hasClickAction()).onLast().performScrollTo().performClick()
        app.tap("Request a change")
        app.waitFor("Describe the change")
        // The send button shows once the wish is typed.
        compose.onNode(hasSetTextAction() and hasText("Your wishes")).performTextReplacement("Late check-out")
        app.waitFor("Send the request")
        app.tap("Send the request")
        app.waitFor("The message is sent")
        // Item 9102 is the hotel, and the backend stores the typed wish on it as changeRequest.
        assert(backend.store.trips.first { it.id == 9001L }.items.first { it.id == 9102L }.changeRequest == "Late check-out")
    }
}

package com.solvatec.trips

import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.solvatec.StartedApp
import org.junit.Test

/**
 * Job 40: the user refunds the train ticket of a trip from the service's menu: the refund sheet
 * shows the penalty and the amount returned, and once confirmed the ticket shows as cancelled.
 */
class ServiceAnnulationTest : StartedApp() {
    @Test
    fun `a train ticket is refunded`() {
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
        app.tap("Refund the ticket")
        app.waitFor("Cancelled")
        assert("POST /v2/train/cancel/9101" in backend.requests)
        assert(backend.store.trips.first { it.id == 9001L }.items.first { it.id == 9101L }.status == "Cancelled")
    }
}

/*
 * On the new trips list, opens the filter, picks a city by a typed prefix and a traveller by part
 * of her name, then applies both. The test checks that no trip to the other city is left and that
 * the city lookup reached the backend with the typed prefix in its path.
 */
package com.solvatec.trips

import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import org.junit.Test

/**
 * The user opens the trips filter, looks a city up and a traveller by part of her name,
 * chooses them and applies the filter: the list keeps only the trips to that city.
 */
class TripsFilterTest : StartedApp() {
    @Test
    fun `the trips filter keeps the trips to the chosen city`() {
        app.signIn()
        app.tap("Trips")
        app.waitFor("Saint Petersburg, sales meeting")
        // The filter chip: the first clickable beside the status chips.
        compose.onAllNodes(hasText("Booked") and hasClickAction()).onLast().onParent().onChildren().filter(hasClickAction()).onFirst().performClick()
        app.waitFor("Only my trips")
        app.tap("Cities")
        app.waitFor("What would you like to choose?")
        // The prefix typed here ends up in the request path that the last assertion checks.
        compose.onNode(hasSetTextAction()).performTextReplacement("Kaz")
        app.waitFor("Kazan")
        app.tap("Kazan")
        app.waitFor("Choose")
        app.tap("Choose")
        app.waitFor("Only my trips")
        app.tap("Travellers")
        app.waitFor("What would you like to choose?")
        compose.onNode(hasSetTextAction()).performTextReplacement("kuzn")
        app.waitFor("Kuznetsova Maria")
        app.tap("Kuznetsova Maria Igorevna")
        app.waitFor("Choose")
        app.tap("Choose")
        app.waitFor("Apply")
        app.tap("Apply")

        val trips = app.waitFor("Kazan, partner visit")
        // Only trips whose text starts with the other city count as a failure, so the check does
        // not depend on the full list.
        assert(trips.none { it.startsWith("Saint Petersburg") }) { "not filtered: $trips" }
        assert("GET /v2/trips/filters/cities/Kaz" in backend.requests)
    }
}

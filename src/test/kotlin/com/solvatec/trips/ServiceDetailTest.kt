/*
 * Signs in, opens a trip's hotel from the trips list and checks the stay screen's address and
 * check-in and check-out texts, that the app requested the hotel's static info, and that check-in
 * is listed above check-out.
 */
package com.solvatec.trips

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.solvatec.StartedApp
import org.junit.Test

/**
 * The user opens the hotel of a trip and sees its stay: address, check-in above check-out,
 * nights.
 */
class ServiceDetailTest : StartedApp() {
    @Test
    fun `a hotel service shows its stay`() {
        app.signIn()
        app.tap("Trips")
        app.waitFor("Saint Petersburg, sales meeting")
        app.tap("Saint Petersburg, sales meeting")
        app.waitFor("Nevsky Grand")
        // The card is scrolled into view before it is clicked.
        compose.onNode(hasText("Nevsky Grand")).performScrollTo().performClick()

        val hotel = app.waitFor("Accommodation 2 nights")
        assert(listOf("Nevsky pr., 40", "Check-in from 14:00", "Check-out until 12:00").all { part -> hotel.any { part in it } }) { "not the stay in ${hotel.joinToString(" | ")}" }
        assert("GET /v2/hotels/5101/static" in backend.requests)
        val checkIn = hotel.indexOfFirst { "Check-in from" in it }
        // indexOfFirst gives -1 when a text is missing, so a missing check-in (-1) or check-out
        // (empty range 0 until -1) also fails.
        assert(checkIn in 0 until hotel.indexOfFirst { "Check-out until" in it }) { "check-in not above check-out in ${hotel.joinToString(" | ")}" }
    }
}

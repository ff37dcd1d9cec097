/*
 * A shared step, used by the airport-train and cart tests, that walks from Home through the date
 * sheet to Add to cart. Each tap waits first for a text of the next state, and it returns once the
 * cart confirmation text shows.
 */
package com.solvatec.aeroexpress

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import com.solvatec.StartedApp
import java.time.LocalDate

/** From Home, the user opens Aeroexpress, picks today's date and adds the tickets to the cart. */
internal fun StartedApp.addAeroexpressToCart() {
    app.tapScrolled("Aeroexpress")
    app.waitFor("Select a travel date")
    compose.onNode(hasText("Select a travel date"), useUnmergedTree = true).performClick()
    app.waitFor("Mo")
    app.tap(LocalDate.now().dayOfMonth.toString())
    app.waitFor("Date: ")
    compose.onNode(hasText("Date: ", substring = true)).performClick()
    // The weekday header going away shows the calendar has closed before the next wait starts.
    app.waitForGone("Su")
    app.waitFor("Add to cart")
    app.tap("Add to cart")
    app.waitFor("Start a search")
}

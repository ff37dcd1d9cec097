package com.solvatec.aeroexpress

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import com.solvatec.StartedApp
import java.time.LocalDate
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * Job 15 (newAeroexpressVisible, on in the seed): from Home a user opens Aeroexpress, picks a date,
 * and adds the tickets to the cart.
 */
@Config(qualifiers = "w411dp-h891dp")
class AeroexpressTest : StartedApp() {
    @Test
    fun `aeroexpress tickets go to the cart`() {
        app.signIn()
        app.tapScrolled("Aeroexpress")
        app.waitFor("Select a travel date")
        compose.onNode(hasText("Select a travel date"), useUnmergedTree = true).performClick()
        app.waitFor("Mo")
        app.tap(LocalDate.now().dayOfMonth.toString())
        app.waitFor("Date: ")
        compose.onNode(hasText("Date: ", substring = true)).performClick()
        app.waitForGone("Su")
        app.waitFor("Add to cart")
        app.tap("Add to cart")
        app.waitFor("Start a search")

        assert("POST /v2/aeroexpress/to-cart" in backend.requests) { backend.requests }
        val items = backend.store.carts.flatMap { it.items }.map { it.offer.type }
        assert("AeroExpress" in items) { "no aeroexpress in the cart: $items" }
    }
}

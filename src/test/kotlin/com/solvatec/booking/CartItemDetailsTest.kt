package com.solvatec.booking

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToNode
import com.solvatec.StartedApp
import com.solvatec.core.network.specs.cart.responses.Details
import kotlinx.serialization.json.Json
import org.junit.Test
import stubs.server.CartOps
import stubs.server.Offers
import java.time.LocalDate

/**
 * The user opens a hotel room of the cart and sees its details: the hotel's address and
 * the room and the meals. Then a train of the cart shows its seats as a range.
 */
class CartItemDetailsTest : StartedApp() {
    @Test
    fun `the user opens an item's details`() {
        val store = backend.store
        val anna = store.userByEmail("anna.petrova@example.com")!!
        store.addRoomToCart(anna)
        val train = Offers.trainOffers(store, store.stationOf("2006004")!!, store.stationOf("2004001")!!, LocalDate.now().plusDays(7), 2).first()
        CartOps.add(store, anna, train.copy(places = listOf("10", "9"), carNumber = "05", carType = "Kupe"))

        app.signIn()
        app.tap("Orders")
        app.waitFor("Tverskaya Park Hotel")
        app.tap("Tverskaya Park Hotel")
        val details = app.waitFor("Hotel details")
        assert(details.any { it.contains("Tverskaya st., 12") }) { "no address in $details" }
        assert(details.contains("Check-in from 14:00")) { "no check-in time in $details" }
        val room = details.indexOf("Room")
        assert(room >= 0 && details[room + 1] == "Standard double" && "Meals" in details) { "no room or meals in $details" }

        // Seats 9 and 10 show from the lowest number to the highest.
        app.activity.get().onBackPressedDispatcher.onBackPressed()
        app.waitFor("Tverskaya Park Hotel")
        compose.onAllNodes(hasScrollAction()).onLast().performScrollToNode(hasText("Train", substring = true))
        app.waitFor(train.title)
        app.tap(train.title)
        app.waitFor("9 — 10")

        // An item's details whose data lack their fields decode as empty details, not as a failure.
        val empty = Json.decodeFromString(Details.serializer(), """{"serviceType":"Hotel","jsonData":{}}""")
        assert(empty == Details(null, null)) { "$empty" }
    }
}

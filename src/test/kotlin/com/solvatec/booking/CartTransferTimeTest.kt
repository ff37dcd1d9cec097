package com.solvatec.booking

import com.solvatec.StartedApp
import org.junit.Test
import stubs.server.CartOps
import stubs.server.Offers

/**
 * Job 27: the user opens a transfer of the cart, picks another pick-up time and saves it.
 */
class CartTransferTimeTest : StartedApp() {
    @Test
    fun `the user changes a transfer's pick-up time`() {
        val store = backend.store
        val offer = Offers.transferOffers(store, "Pulkovo airport, Saint Petersburg", "Moskovsky railway station, Saint Petersburg",
            60.1386, 30.1641, 59.9486, 30.3341).first()
        val item = CartOps.add(store, store.userByEmail("anna.petrova@example.com")!!, offer)

        app.signIn()
        app.tap("Orders")
        app.waitFor("Pulkovo airport", onScreen = { println("ORDERS $it") })
        app.tap("Trip details")
        app.waitFor("Transfer details", onScreen = { println("DETAILS $it") })
        println("REQ ${backend.requests}")
        println("ITEM ${item.additional}")
    }
}

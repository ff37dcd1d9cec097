/*
 * Prepares the account under the store lock before sign-in: marks it as a demo account and puts
 * one hotel offer in its cart. The test then checks the demo banner and the cart badge and
 * switches tabs. Leaving demo mode must return to the sign-in screen.
 */
package com.solvatec.shell

import com.solvatec.StartedApp
import org.junit.Test
import stubs.server.CartOps
import stubs.server.Offers

/**
 * The bottom tabs switch the sections; the Orders tab counts the items in the cart; a demo
 * account sees the demo banner, whose link signs out.
 */
class HomeTabsTest : StartedApp() {
    @Test
    fun `the tabs switch sections, count the cart, and the demo banner signs out`() {
        val store = backend.store
        val anna = store.userByEmail("anna.petrova@example.com")!!
        // The user and the cart change under the store lock, the lock the test takes whenever it
        // changes the backend's store.
        synchronized(store) {
            anna.isDemo = true
            val hotel = store.hotel(5001)!!
            // One offer for hotel 5001, from 10 to 12 days after the store's today, priced
            // 16400.0.
            CartOps.add(store, anna, Offers.hotelOffer(store, hotel, store.today.plusDays(10), store.today.plusDays(12), 1, "Standard double", 16400.0))
        }
        app.signIn()
        val home = app.waitFor("Demo mode")
        // takeLastWhile keeps the texts after the last "Home", the bottom tabs. Among them a text
        // "1" must appear, the cart badge.
        assert(home.takeLastWhile { it != "Home" }.contains("1")) { "no cart badge of 1 in the tabs: $home" }

        app.tap("Trips")
        app.waitFor("Saint Petersburg, sales meeting")
        app.tap("Orders")
        app.waitFor("Tverskaya Park Hotel")

        app.tap("Leave demo mode")
        app.waitFor("Forgot your password?")
    }
}

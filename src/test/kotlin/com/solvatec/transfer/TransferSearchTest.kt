/*
 * Drives the transfer booking through the Compose UI of a started app that talks to the stub
 * backend, then reads the cart the backend stored to check what was added. pick fills one address
 * field and returns only once the form shows Find again, so each call and the final tap on Find
 * start from the search form.
 */
package com.solvatec.transfer

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * From Home the user opens Transfers, picks both addresses by typing part of them, finds
 * the offers for that route and puts the standard car into the cart.
 */
class TransferSearchTest : StartedApp() {
    @Test
    fun `a transfer found between two typed addresses goes into the cart`() {
        app.signIn()
        // performScrollTo brings the Transfers entry into view first, in case it lies below the
        // visible part of Home.
        compose.onNodeWithText("Transfers").performScrollTo().performClick()
        app.waitFor("Find")
        pick(field = "From", query = "Pulkovo", address = "Pulkovo airport, Saint Petersburg")
        pick(field = "To", query = "Moskovsky", address = "Saint Petersburg Moskovsky railway station, Saint Petersburg")
        app.tap("Find")
        app.waitFor("Hyundai Solaris")
        app.tap("Add to cart")
        app.waitFor("The transfer is added to the cart")

        // single fails if the carts hold no transfer item or more than one, so this also checks
        // that exactly one transfer was added.
        val offer = backend.store.carts.flatMap { it.items }.single { it.offer.type == "Transfer" }.offer
        assertEquals("Pulkovo airport, Saint Petersburg" to "Saint Petersburg Moskovsky railway station, Saint Petersburg", offer.startAddress to offer.endAddress)
        assertEquals("Standart", offer.carClass)
    }

    private fun pick(field: String, query: String, address: String) {
        app.tap(field)
        // Waiting for a suggestion that is shown before anything is typed makes sure the search
        // screen is open before its text is replaced.
        app.waitFor("Sheremetyevo airport")
        // The search screen's only editable node takes the query, and replacing its text keeps
        // anything it already held out of the query.
        compose.onNode(hasSetTextAction()).performTextReplacement(query)
        app.waitFor(address)
        app.tap(address)
        app.waitFor("Find")
    }
}

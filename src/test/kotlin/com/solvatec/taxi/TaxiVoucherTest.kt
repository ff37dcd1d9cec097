/*
 * Opens Taxi from Home, types 3000 as the voucher amount and checks the VAT line. It picks today
 * as both ends of the voucher's dates and adds the voucher to the cart. The cart item in the
 * backend store must hold 3600, the amount plus 600 VAT, and today as its start and end date.
 */
package com.solvatec.taxi

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate

/**
 * From Home the user opens Taxi, enters the voucher amount, picks today as the voucher's
 * dates and adds the voucher to the cart; the amount sent is the sum with VAT added.
 */
class TaxiVoucherTest : StartedApp() {
    @Test
    fun `a taxi voucher for today goes into the cart with VAT added`() {
        app.signIn()
        // Taxi may sit below the visible part of Home, so it is scrolled into view first.
        compose.onNodeWithText("Taxi").performScrollTo().performClick()
        app.waitFor("Add to cart")
        // The first editable field is the amount, and its text is replaced with 3000.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("3000")
        // 600 is 20 % of 3000.
        app.waitFor("600 ₽ including VAT")
        compose.onNodeWithText("Voucher dates").performScrollTo().performClick()
        val today = LocalDate.now()
        app.waitFor("Choose")
        // The day is tapped twice: once as the start, once as the end of a one-day range.
        app.tap("${today.dayOfMonth}")
        app.tap("${today.dayOfMonth}")
        // The confirm button's label begins with "Dates: ", and the one such text on screen is
        // tapped.
        app.tap(app.waitFor("Dates: ").single { it.startsWith("Dates: ") })
        app.tap("Add to cart")
        app.waitFor("1 taxi voucher(s) added to the cart")

        // single() requires exactly one taxi voucher in all carts.
        val voucher = backend.store.carts.flatMap { it.items }.single { it.offer.type == "TaxiVoucher" }.offer
        // 3000 plus 600 VAT gives 3600, compared within 0.001.
        assertEquals(3600.0, voucher.price, 0.001)
        assertEquals(today to today, voucher.start.toLocalDate() to voucher.end.toLocalDate())
    }
}

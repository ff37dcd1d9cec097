/*
 * Seeds one transfer, built from two places and their coordinates, into the user's cart, opens its
 * details from Orders and fills in the flight number. It opens the pick-up date calendar and
 * presses Select with no day chosen, then Save. The form must stay open with its validation
 * message.
 */
package com.solvatec.booking

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import org.junit.Test
import org.robolectric.annotation.Config
import stubs.server.CartOps
import stubs.server.Offers

/**
 * Beside CartTransferTimeTest (one started app a class): the user opens the pick-up date
 * picker and closes it with Select before picking a day; the form stays and Save is refused.
 */
@Config(qualifiers = "w411dp-h891dp")
class CartTransferDateTest : StartedApp() {
    @Test
    fun `the form stays after the pick-up date picker closes with no day picked`() {
        val store = backend.store
        val offer = Offers.transferOffers(store, "Pulkovo airport, Saint Petersburg", "Moskovsky railway station, Saint Petersburg",
            60.1386, 30.1641, 59.9486, 30.3341).first()
        CartOps.add(store, store.userByEmail("anna.petrova@example.com")!!, offer)

        app.signIn()
        app.tap("Orders")
        app.waitFor("Pulkovo airport")
        app.tap("Trip details")
        app.waitFor("Train time")
        compose.onAllNodes(hasSetTextAction() and hasAnySibling(hasText("Flight number"))).onFirst().performTextReplacement("SU 1234")
        // The label node without a text action is the field's clickable part, and its OnClick
        // action is run directly instead of a tap.
        compose.onNode(hasText("Pickup date") and !hasSetTextAction()).performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor("We") // the calendar's row of weekdays
        // Several nodes read Select; the last is the calendar's button.
        compose.onAllNodes(hasText("Select")).onLast().performClick()
        app.tap("Save")
        // The validation message shows the save was refused while the form stayed open.
        app.waitFor("Check the transfer details")
    }
}

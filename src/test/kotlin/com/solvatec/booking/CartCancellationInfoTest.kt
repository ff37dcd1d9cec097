/*
 * Seeds a room with a traveller, opens Orders and scrolls to the sentence under Pay. It taps
 * inside that sentence's link by measuring the text layout, then opens the hotel's terms from the
 * conditions sheet. It checks that the sheet loaded without an error text and that the stub got
 * the cancellationInfo request for that item's id.
 */
package com.solvatec.booking

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import com.solvatec.StartedApp
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * Before paying, the user opens the fares and cancellation terms of the cart and then
 * those of its hotel room, which come from the backend.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics, to tap on a link inside a sentence
class CartCancellationInfoTest : StartedApp() {
    @Test
    fun `the user reads the cancellation terms before paying`() {
        val store = backend.store
        val anna = store.userByEmail("anna.petrova@example.com")!!
        val item = store.addRoomToCart(anna, travellerId = 101)

        app.signIn()
        app.tap("Orders")
        app.waitFor("Tverskaya Park Hotel")
        // The text is matched by substring because the link is part of a longer sentence.
        compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText("Fares and cancellation terms", substring = true))
        // The terms are the link at the end of the sentence under Pay: tap on its words.
        val sentence = compose.onNode(hasText("Fares and cancellation terms", substring = true))
        val layout = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills the list with the laid-out text, so character
        // positions can be turned into screen coordinates.
        sentence.performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layout) }
        // Takes the box of the third letter of "Fares", e.g. index 40 when the word starts at 38,
        // so the click lands inside the link.
        val link = layout.first().getBoundingBox(layout.first().layoutInput.text.indexOf("Fares") + 2)
        sentence.performTouchInput { click(link.center) }
        app.waitFor("Fare and cancellation conditions")
        // The last node with the hotel's name is the one in the conditions sheet, not the one on
        // the cart screen behind it.
        compose.onAllNodes(hasText("Tverskaya Park Hotel")).onLast().performClick()
        // The terms themselves show in a web view; the sheet shows once they have loaded.
        val terms = app.waitFor("I accept the fare conditions")
        assert(terms.none { it.contains("Could not load") }) { "the terms failed: $terms" }
        assert("GET /v2/nativeCart/${item.id}/cancellationInfo" in backend.requests) { "no terms were asked for: ${backend.requests}" }
    }
}

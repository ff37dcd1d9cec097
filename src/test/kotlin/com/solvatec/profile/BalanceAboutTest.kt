/*
 * Opens the company balance from the Profile tab and checks the company name and debt. It cancels
 * every trip in the backend store and pulls to refresh, expecting the debt to disappear and a zero
 * sum to show. It then goes back to the profile and opens About, where the version and privacy
 * policy show.
 */
package com.solvatec.profile

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.solvatec.StartedApp
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * The Profile tab's balance card opens the company's balance, and About shows the app.
 */
// The profile's menu is taller than the default screen and taps don't scroll: a screen tall enough for all of it.
@Config(qualifiers = "h800dp")
class BalanceAboutTest : StartedApp() {
    @Test
    fun `the balance and the about screen open from the profile`() {
        app.signIn()
        app.tap("Profile")
        app.waitFor("Available funds")
        app.tap("Available funds")
        val balance = app.waitFor("credit limit")
        assert("Northwind" in balance && "Debt" in balance) { "$balance" }

        // The company's trips are cancelled meanwhile: a pull shows the new figures on the open screen.
        backend.store.trips.flatMap { it.items }.forEach { it.status = "Cancelled" }
        // Drags from the centre of the first "Northwind" node 1000 pixels down, which starts the
        // pull to refresh on the open balance screen.
        compose.onAllNodes(hasText("Northwind")).onFirst().performTouchInput { swipeDown(centerY, centerY + 1000f) }
        // Waits until "Debt" is gone and returns the screen's texts. With every trip cancelled, a
        // zero amount is expected.
        val reloaded = app.waitForGone("Debt")
        assert("0 ₽" in reloaded) { "$reloaded" }

        // Back returns to the profile menu, where About is listed.
        app.activity.get().onBackPressedDispatcher.onBackPressed()
        app.waitFor("About")
        app.tap("About")
        val about = app.waitFor("Version ")
        assert("Privacy policy" in about) { "$about" }
    }
}

package com.solvatec.profile

import com.solvatec.StartedApp
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * Job 52: the Profile tab's balance card opens the company's balance, and About shows the app.
 */
// The profile's menu doesn't scroll: a screen tall enough for all of it.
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

        app.activity.get().onBackPressedDispatcher.onBackPressed()
        app.waitFor("About")
        app.tap("About")
        val about = app.waitFor("Version ")
        assert("Privacy policy" in about) { "$about" }
    }
}

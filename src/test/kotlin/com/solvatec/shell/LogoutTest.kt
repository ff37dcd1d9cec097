/*
 * Signs out from the profile and confirms in the dialog that follows. The sign-in screen must
 * return, with no home tabs left.
 */
package com.solvatec.shell

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.solvatec.StartedApp
import org.junit.Test
import org.robolectric.annotation.Config

/** The user signs out in the profile and is back on the sign-in screen. (The screen of a phone.) */
@Config(qualifiers = "w411dp-h891dp")
class LogoutTest : StartedApp() {
    @Test
    fun `signing out in the profile returns to the sign-in screen`() {
        app.signIn()
        app.tap("Profile")
        app.waitFor("Sign out")
        app.tap("Sign out")
        app.waitFor("Sign out of the account?")
        // Once the dialog is open, "Sign out" appears twice: the menu item and the dialog's
        // button. The button is taken as the last match.
        compose.onAllNodes(hasText("Sign out")).onLast().performClick()

        val signIn = app.waitFor("Forgot your password?")
        assert("Profile" !in signIn) { "the home tabs still show: $signIn" }
    }
}

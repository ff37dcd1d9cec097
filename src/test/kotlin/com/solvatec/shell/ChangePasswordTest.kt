/*
 * Follows the reset-password path end to end. The test asks for a reset link and reads the code
 * from the last mail the backend store recorded. It opens the app through a view intent carrying
 * that code and sets a new password. Finally it signs in with that password and checks that POST
 * /v2/resetPassword reached the backend.
 */
package com.solvatec.shell

import android.content.Intent
import android.net.Uri
import com.solvatec.StartedApp
import org.junit.Test

/** The link of the reset mail opens the app, the user sets a new password and signs in with it. */
class ChangePasswordTest : StartedApp() {
    @Test
    fun `the e-mail link sets a new password that signs in`() {
        app.launch()
        app.waitFor("Sign in")
        app.tap("Forgot your password?")
        app.fillIn("anna.petrova@example.com", button = "Get a link")
        app.waitFor("We have sent a link to reset the password")
        // The store is read under its lock, the same lock the tests take on every store access.
        // last() takes the most recent mail.
        val code = synchronized(backend.store) { backend.store.mails.last().code }

        // Delivers the link as a new intent to the running activity, the way a tapped mail link
        // reaches an app already open.
        app.activity.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/solvatec/reset-password?code=$code")))
        app.waitFor("Think of a new password")
        // The new password goes in twice: once as the password, once as its confirmation.
        app.fillIn("Holiday-2025", "Holiday-2025", button = "Change the password")

        app.waitFor("Sign in")
        app.fillIn("anna.petrova@example.com", "Holiday-2025", button = "Sign in")
        app.waitFor("Profile")
        assert("POST /v2/resetPassword" in backend.requests) { "requests: ${backend.requests}" }
    }
}

/*
 * Asks for a password recovery link from the sign-in screen and checks the backend store's outbox.
 * Exactly one mail must go out, to the address typed.
 */
package com.solvatec.shell

import com.solvatec.StartedApp
import org.junit.Test

/** A user who forgot the password asks for a recovery link by e-mail. */
class ForgotPasswordTest : StartedApp() {
    @Test
    fun `the recovery link goes to the e-mail the user typed`() {
        app.launch()
        app.waitFor("Sign in")
        app.tap("Forgot your password?")
        app.waitFor("Password recovery")

        app.fillIn("anna.petrova@example.com", button = "Get a link")
        app.waitFor("We have sent a link to reset the password")

        // Compared as a whole list, so a second mail or a different address fails the test.
        val mails = synchronized(backend.store) { backend.store.mails.map { it.to } }
        assert(mails == listOf("anna.petrova@example.com")) { "mails sent: $mails" }
    }
}

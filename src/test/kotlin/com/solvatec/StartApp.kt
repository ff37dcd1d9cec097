/*
 * A JUnit method used as a runner: it launches the app, prints every new screen, and signs in only
 * when the email property is set.
 */
package com.solvatec

import org.junit.Test

/**
 * The README's start command (not a test: the build's test run leaves it out). It starts the
 * backend stand-in, starts the app in Robolectric, its host here, and prints the texts on the
 * screen as the app moves on. With -Demail= and -Dpassword= it signs in as that user.
 */
class StartApp : StartedApp() {
    @Test
    fun start() {
        app.launch()
        val print = { texts: List<String> -> println("---- screen ----\n" + texts.joinToString("\n")) }
        app.waitFor("Sign in", onScreen = print)
        // Without -Demail, the method ends once the sign-in screen shows.
        val email = System.getProperty("email") ?: return
        app.fillIn(email, System.getProperty("password").orEmpty(), button = "Sign in")
        // -Duntil chooses the text that ends the run, and Profile is the default.
        app.waitFor(System.getProperty("until") ?: "Profile", onScreen = print)
    }
}

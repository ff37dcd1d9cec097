package com.solvatec

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

/**
 * The README's start command (not a test: the build's test run leaves it out). It starts the
 * backend stand-in, starts the app in Robolectric, its host here, and prints the texts on the
 * screen as the app moves on. With -Demail= and -Dpassword= it signs in as that user.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val backend = BackendStandIn()
        backend.start(port)
        try {
            val app = AppDriver(compose)
            app.launch()
            val print = { texts: List<String> -> println("---- screen ----\n" + texts.joinToString("\n")) }
            app.waitFor("Sign in", onScreen = print)
            val email = System.getProperty("email") ?: return
            app.fillIn(email, System.getProperty("password").orEmpty(), button = "Sign in")
            app.waitFor(System.getProperty("until") ?: "Profile", onScreen = print)
        } finally {
            backend.stop()
        }
    }

    companion object {
        private var port = 0

        @BeforeClass
        @JvmStatic
        fun prepareDevice() {
            port = AppDriver.prepareDevice()
        }
    }
}

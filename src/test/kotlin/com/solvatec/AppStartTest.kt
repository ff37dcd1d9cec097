package com.solvatec

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

/**
 * The app's start, as the README's start command runs it: splash, sign-in, home.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = BackendStandIn()

    @Before
    fun startBackend() {
        backend.start(port)
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun `a wrong password shows the app's error, and a user of the backend signs in to the home screen`() {
        val app = AppDriver(compose)
        app.launch()
        app.waitFor("Sign in")

        app.fillIn("anna.petrova@example.com", "wrong-password", button = "Sign in")
        app.waitFor("Wrong email or password")

        app.fillIn("anna.petrova@example.com", "Travel-2024", button = "Sign in")
        val home = app.waitFor("Profile")
        listOf("Home", "Trips", "Orders").forEach { tab -> assert(home.contains(tab)) { "no $tab tab in $home" } }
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

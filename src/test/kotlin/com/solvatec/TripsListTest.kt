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
 * Job 36: a signed-in user opens the Trips tab and sees the trips that the backend holds.
 */
@RunWith(RobolectricTestRunner::class)
class TripsListTest {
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
    fun `the trips tab lists the user's trips`() {
        val app = AppDriver(compose)
        app.launch()
        app.waitFor("Sign in")
        app.fillIn("anna.petrova@example.com", "Travel-2024", button = "Sign in")
        app.waitFor("Profile")

        app.tap("Trips")

        val trips = app.waitFor("Saint Petersburg, sales meeting")
        assert(trips.any { it.startsWith("Petrova") }) { "no traveller in $trips" }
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

/*
 * JUnit's order ties the parts together. @BeforeClass prepareDevice picks the port and sets up the
 * device before Robolectric creates the Application. Then each test's @Before starts the backend
 * on that port, and @After stops it. Subclasses drive the screen through app and use backend to
 * read or seed the server's data.
 */
package com.solvatec

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

/**
 * What a class that starts the app needs: the device prepared before the Application is created,
 * the backend stand-in on the port the app is pointed at, and a driver of the app's screen. The
 * app is created once per test; start it once per class.
 */
@RunWith(RobolectricTestRunner::class)
abstract class StartedApp(accessTokenSeconds: Long = 3600) {
    /**
     * createEmptyComposeRule launches no activity; AppDriver.launch does. The rule goes on the
     * getter because JUnit reads rules from public members.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    val app = AppDriver(compose)

    /** The backend stand-in: its store, its requests, its toggles (PUT /stub/features-config). */
    val backend = BackendStandIn(accessTokenSeconds = accessTokenSeconds)

    @Before
    fun startBackend() {
        backend.start(port)
    }

    @After
    fun stopBackend() = backend.stop()

    companion object {
        // The port lives in the companion so it survives the new instance JUnit makes for each
        // test. It stays 0 until prepareDevice runs.
        private var port = 0

        @BeforeClass
        @JvmStatic
        fun prepareDevice() {
            port = AppDriver.prepareDevice()
        }
    }
}

/*
 * Turns on the onboardingVisible toggle through the backend store, then signs in. The onboarding
 * must show as a dialog over the home screen. A tap closes it. After the activity is destroyed and
 * the app launched again, no dialog may show.
 */
package com.solvatec.shell

import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.solvatec.StartedApp
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.server.obj
import java.time.Duration

/**
 * With the toggle onboardingVisible on, a user who hasn't seen the onboarding gets it over
 * the home screen; closed, it doesn't come back when the app is opened again.
 */
class OnboardingTest : StartedApp() {
    @Test
    fun `the onboarding shows once over the home screen`() {
        backend.store.patchFeaturesConfig(obj("toggleFeatures" to obj("onboardingVisible" to true)))
        app.signIn()
        app.waitFor("Start a search")
        // Selects clickable nodes inside a dialog, leaving out the sheet's close handle. The first
        // of them is expected to close the onboarding.
        val onboarding = compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()) and !hasContentDescription("Close sheet"))
        onboarding.onFirst().performClick()
        app.waitFor("Start a search")
        assert(compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty()) { "the onboarding didn't close" }

        // Destroying and relaunching checks that the dismissal is remembered.
        app.activity.pause().stop().destroy()
        app.launch()
        app.waitFor("Start a search")
        // Two seconds of looper time give the onboarding a chance to appear before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assert(compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty()) { "the onboarding showed again" }
    }
}

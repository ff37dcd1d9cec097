/*
 * Checks a cold start for a user who is already signed in. The test destroys the activity and
 * launches again. After half a second only the splash may show. Then the home tabs must appear
 * without the sign-in screen ever showing.
 */
package com.solvatec.shell

import android.os.Looper
import com.solvatec.StartedApp
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A signed-in user who opens the app again sees the splash, then the home screen, not the sign-in. */
class LaunchTest : StartedApp() {
    @Test
    fun `a signed-in user opens the app on the splash and then the home tabs`() {
        app.signIn()
        // The activity is destroyed while the sign-in is kept, so the next launch starts signed
        // in.
        app.activity.pause().stop().destroy()

        app.launch()
        // After 500 ms of looper time, neither the sign-in nor the home tabs may be on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val splash = app.texts()
        assert(splash.none { it == "Sign in" || it == "Profile" }) { "the splash shows $splash" }
        // The onScreen check fails the test if "Sign in" shows on any screen seen while waiting
        // for Profile.
        val home = app.waitFor("Profile", onScreen = { assert("Sign in" !in it) { "the sign-in shows: $it" } })
        assert("Start a search" in home) { "no main screen in $home" }
    }
}

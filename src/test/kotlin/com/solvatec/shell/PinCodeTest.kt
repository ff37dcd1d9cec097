/*
 * Sets a PIN code from the profile by tapping its digits on the keypad. The test then stops the
 * activity and backdates, by reflection, the time the app's pinCodeService holds for its last
 * close. On resume the lock screen must ask for the PIN and open the app once it is entered.
 * Turning the PIN off asks for the PIN once more and then leaves the profile offering to set one
 * again.
 */
package com.solvatec.shell

import com.solvatec.SolvatecApplication
import com.solvatec.StartedApp
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.time.Duration.Companion.minutes

/**
 * The user sets a PIN code in the profile; after more than 10 minutes in the background the
 * app asks for it, and the PIN code opens the app again. (The screen of a phone: the profile's
 * menu doesn't scroll.) Turned off, the profile offers to set one again.
 */
@Config(qualifiers = "w411dp-h891dp")
class PinCodeTest : StartedApp() {
    @Test
    fun `a PIN code set in the profile unlocks the app after 11 minutes in the background, and turns off`() {
        app.signIn()
        app.tap("Profile")
        app.waitFor("PIN code")
        app.tap("PIN code")
        app.waitFor("Think of a PIN code")
        "1357".forEach { app.tap(it.toString()) }
        app.waitFor("Repeat the PIN code")
        "1357".forEach { app.tap(it.toString()) }
        // The fingerprint offer follows a PIN code set ("The PIN code is set" shows only for a while).
        app.waitFor("Turn on the PIN code")
        // Declines the fingerprint offer, leaving the PIN settings screen.
        app.tap("Skip")
        app.waitFor("Change the PIN code")

        // Stops the activity as if the app went to the background.
        app.activity.pause().stop()
        // The app went to the background 11 minutes ago, by the clock the service reads.
        val pinCodeService = (RuntimeEnvironment.getApplication() as SolvatecApplication).dependencyInjectionService.appComponent.pinCodeService()
        // The private field lastClosedApp is set, between stop and start, to the system clock
        // minus 11 minutes. The value is a kotlinx LocalDateTime in the device's default time
        // zone.
        pinCodeService.javaClass.getDeclaredField("lastClosedApp").apply { isAccessible = true }
            .set(pinCodeService, Clock.System.now().minus(11.minutes).toLocalDateTime(TimeZone.currentSystemDefault()))
        // Resuming is what makes the app compare that time and show the lock screen.
        app.activity.start().resume()

        app.waitFor("Enter the PIN code")
        "1357".forEach { app.tap(it.toString()) }
        val settings = app.waitFor("Change the PIN code")
        assert("Enter the PIN code" !in settings) { "still locked: $settings" }

        // Turned off, the profile's PIN code item offers to set one again.
        app.tap("Turn off the PIN code?")
        app.waitFor("You will be able to sign in without a PIN code")
        app.tap("Turn off")
        // Turning the PIN off first asks for the current PIN.
        app.waitFor("Enter the PIN code")
        "1357".forEach { app.tap(it.toString()) }
        app.waitFor("Available funds")
        // With the PIN off, the same menu item starts the set-up from the beginning again.
        app.tap("PIN code")
        app.waitFor("Think of a PIN code")
    }
}

/*
 * One end-to-end check through AppDriver: a wrong password must bring up the app's error text, and
 * then the right one must reach home with all its tabs.
 */
package com.solvatec

import org.junit.Test

/**
 * The app's start, as the README's start command runs it: splash, sign-in, home.
 */
class AppStartTest : StartedApp() {
    @Test
    fun `a wrong password shows the app's error, and a user of the backend signs in to the home screen`() {
        app.launch()
        app.waitFor("Sign in")

        app.fillIn("anna.petrova@example.com", "wrong-password", button = "Sign in")
        app.waitFor("Wrong email or password")

        app.fillIn("anna.petrova@example.com", "Travel-2024", button = "Sign in")
        val home = app.waitFor("Profile")
        // List.contains compares whole strings, so each tab name must be a whole text entry and
        // not just part of one.
        listOf("Home", "Trips", "Orders").forEach { tab -> assert(home.contains(tab)) { "no $tab tab in $home" } }
    }
}

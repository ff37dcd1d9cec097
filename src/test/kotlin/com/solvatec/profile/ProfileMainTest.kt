package com.solvatec.profile

import com.solvatec.StartedApp
import org.junit.Test

/**
 * Job 50: the Profile tab shows the signed-in account, its balance and its sections, and the
 * account bar opens the user's own employee card.
 */
class ProfileMainTest : StartedApp() {
    @Test
    fun `the profile tab shows the account and opens its details`() {
        app.signIn()
        app.tap("Profile")

        val profile = app.waitFor("Available funds")
        listOf("Anna", "Available funds", "Favourites", "Employees", "About", "Contact us", "Sign out").forEach {
            assert(it in profile) { "no $it in $profile" }
        }
        app.tap("anna.petrova@example.com")
        app.waitFor("Petrova Anna Sergeevna")
    }
}

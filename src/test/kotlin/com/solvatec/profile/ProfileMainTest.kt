/*
 * Checks the Profile tab against the signed-in account. Its menu must list the name, funds and
 * sections. A pull must send a new GET /v2/account/headers, counted in the backend's request log.
 * Tapping the account's e-mail then opens the user's employee card with the full name.
 */
package com.solvatec.profile

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.solvatec.StartedApp
import org.junit.Test

/**
 * The Profile tab shows the signed-in account, its balance and its sections, and the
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
        // A pull on the profile reloads the account.
        val headers = { backend.requests.count { it.startsWith("GET /v2/account/headers") } }
        // The count is taken before the swipe, so any later rise proves the pull caused a reload.
        val before = headers()
        compose.onAllNodes(hasText("Favourites")).onFirst().performTouchInput { swipeDown(centerY, centerY + 1000f) }
        val end = System.currentTimeMillis() + 30_000
        // waitFor is used here only to let the app run between checks. The loop stops at the first
        // new headers request or after 30 seconds.
        while (headers() == before && System.currentTimeMillis() < end) app.waitFor("Favourites")
        assert(headers() > before) { "no new account/headers: ${backend.requests}" }
        // The account bar shows the e-mail, and tapping it opens the employee card.
        app.tap("anna.petrova@example.com")
        app.waitFor("Petrova Anna Sergeevna")
    }
}

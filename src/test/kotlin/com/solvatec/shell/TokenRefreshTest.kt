/*
 * Starts with access tokens that expire after 10 seconds. The test sleeps past that, then opens
 * Trips. The trips must load without the sign-in showing. The backend must have received a refresh
 * at POST /v2/auth/token and exactly one POST /v2/auth, the initial sign-in.
 */
package com.solvatec.shell

import com.solvatec.StartedApp
import org.junit.Test

/**
 * The access token runs out while the user works; the app gets a new one with its refresh
 * token and the user never sees the sign-in again. The backend's tokens live 10 seconds here,
 * long enough for a request and its retry on a busy machine.
 */
class TokenRefreshTest : StartedApp(accessTokenSeconds = 10) {
    @Test
    fun `an expired access token is refreshed without a new sign-in`() {
        app.signIn()
        // A real 11-second sleep, one second past the token's lifetime, so the next request uses
        // an expired token.
        Thread.sleep(11_000)

        app.tap("Trips")
        app.waitFor("Saint Petersburg, sales meeting", onScreen = { assert("Sign in" !in it) { "the sign-in shows: $it" } })
        assert("POST /v2/auth/token" in backend.requests) { "no refresh in ${backend.requests}" }
        // Any second POST /v2/auth would mean the app signed in again instead of refreshing.
        assert(backend.requests.count { it == "POST /v2/auth" } == 1) { "signed in again: ${backend.requests}" }
    }
}

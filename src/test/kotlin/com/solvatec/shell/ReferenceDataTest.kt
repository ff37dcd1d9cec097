/*
 * Reads the account's reference data straight from the app's stores after sign-in. The test polls
 * the main looper until the enums and projects stores both hold Operation.Success. It compares the
 * airline codes and project names, in order, with the backend store. It then signs out through
 * authService and expects both stores back at Operation.Preparing.
 */
package com.solvatec.shell

import android.os.Looper
import com.solvatec.SolvatecApplication
import com.solvatec.StartedApp
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.successOrNull
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The reference data of the signed-in account (airlines of the loyalty cards, projects)
 * come from the backend into the app's shared stores, which forget them at sign-out. No screen of
 * its own shows them, so the test reads the app's stores (SolvatecStoresScope) as its screens do.
 */
class ReferenceDataTest : StartedApp() {
    @Test
    fun `the account's reference data load from the backend and are cleared at sign-out`() {
        app.signIn()
        val component = (RuntimeEnvironment.getApplication() as SolvatecApplication).dependencyInjectionService.appComponent
        // The stores come from the same app component the running app uses.
        val stores = component.solvatecStoreScope()
        // observe() yields holders whose value the test reads directly while the looper runs.
        val enums = stores.accountEnumsStore.observe()
        val projects = stores.accountProjectsStore.observe()
        // Waits up to 20 seconds of real time, idling the main looper 200 ms per round, until both
        // stores succeed.
        val end = System.currentTimeMillis() + 20_000
        while ((enums.value !is Operation.Success || projects.value !is Operation.Success) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        // successOrNull gives null if a store never succeeded, and null fails the comparison that
        // follows.
        val airlines = enums.value.successOrNull?.bonus?.air?.map { it.code }
        assert(airlines == backend.store.airlines.map { it.code }) { "airlines: $airlines" }
        val projectNames = projects.value.successOrNull?.map { it.name }
        assert(projectNames == backend.store.projects.map { it.name }) { "projects: $projectNames" }

        // Signs out directly through the auth service, not through the screens.
        runBlocking { component.authService().logout() }
        app.waitFor("Forgot your password?")
        // Both stores must be back at Preparing, the same state before loading.
        assert(enums.value == Operation.Preparing && projects.value == Operation.Preparing) { "kept after sign-out: ${enums.value}, ${projects.value}" }
    }
}

/*
 * Turns the new trips screen off in the stub backend's features config so that the old list is
 * shown, then filters that list by one traveller and checks which trips are left in the current
 * and the completed tab. The filter button has no text, so it is found by its semantics instead.
 */
package com.solvatec.trips

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import org.junit.Test
import stubs.server.obj

/**
 * With tripsEnable off, the user opens the old trips list's filter, finds a traveller by part of
 * her name, checks her and applies the filter: the list keeps only her trips.
 */
class OldTripsFilterTest : StartedApp() {
    @Test
    fun `the old trips filter keeps the trips of the chosen traveller`() {
        // The config is patched before sign-in, so the toggle is already off when the trips list
        // first opens.
        backend.store.patchFeaturesConfig(obj("toggleFeatures" to obj("tripsEnable" to false)))
        app.signIn()
        app.tap("Trips")
        app.waitFor("Saint Petersburg, sales meeting")
        // The filter button: the clickable without a text over the list.
        compose.onAllNodes(hasClickAction() and SemanticsMatcher("no text") { SemanticsProperties.Text !in it.config }).onLast().performClick()
        app.waitFor("Apply")
        compose.onNode(hasSetTextAction()).performTextReplacement("kuzn")
        app.waitFor("Kuznetsova")
        // The name may appear in more than one node, so the first clickable node that contains it
        // is the one checked.
        compose.onAllNodes(hasText("Kuznetsova", substring = true) and hasClickAction()).onFirst().performClick()
        app.tap("Apply")

        // Kuznetsova travels on the completed trip to Kazan only.
        app.waitForGone("Saint Petersburg, sales meeting")
        // The remaining trip is completed, so it shows only after switching to the COMPLETED tab.
        app.tap("COMPLETED")
        app.waitFor("Kazan, partner visit")
    }
}

/*
 * Takes one trip through three checks. Its detail lists the services and the traveller, a rename
 * made through the trip menu reaches the stub backend, and the itinerary download passes a request
 * to Android's DownloadManager. Robolectric's shadow of DownloadManager records enqueued requests,
 * so the test reads the first one and checks its URI path. openTripMenu looks the trip up by its
 * current name, which is why the new name is passed after the rename.
 */
package com.solvatec.trips

import android.app.DownloadManager
import android.content.Context
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The user opens a trip, sees its services and travellers, renames it and downloads its
 * itinerary from the trip's menu.
 */
class TripDetailTest : StartedApp() {
    @Test
    fun `a trip shows its services and can be renamed and its itinerary downloaded`() {
        app.signIn()
        app.tap("Trips")
        app.waitFor("Saint Petersburg, sales meeting")
        app.tap("Saint Petersburg, sales meeting")
        val detail = app.waitFor("Trip price")
        // containsAll needs each string to be a whole on-screen text, not part of a longer one.
        assert(detail.containsAll(listOf("Moscow Leningradsky – Saint Petersburg Moskovsky", "Nevsky Grand", "Petrova A.S.", "1 person"))) { "not the trip in $detail" }

        openTripMenu("Saint Petersburg, sales meeting")
        app.tap("Rename")
        app.waitFor("Trip name")
        compose.onNode(hasSetTextAction()).performTextReplacement("Saint Petersburg, sales and training")
        app.waitFor("Save")
        app.tap("Save")
        app.waitFor("Trip price")
        app.waitFor("Saint Petersburg, sales and training")
        assert(backend.store.trips.first { it.id == 9001L }.name == "Saint Petersburg, sales and training")

        openTripMenu("Saint Petersburg, sales and training")
        app.tap("Download the itinerary")
        app.waitFor("Add vouchers")
        app.tap("Petrova A.S.")
        // compose.waitUntil polls the screen's texts for up to ten seconds until Download shows
        // after the traveller is chosen.
        compose.waitUntil(10_000) { "Download" in app.texts() }
        app.tap("Download")
        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The request is enqueued asynchronously, so the test polls the shadow's count before it
        // reads request 0.
        compose.waitUntil(10_000) { downloads.requestCount > 0 }
        // The exact path is checked, and it carries the trip id 9001.
        assert(shadowOf(downloads.getRequest(0)).uri.path == "/stub/files/plan-9001-101-false.pdf")
    }

    /** The trip's "more" icon: the first clickable beside its name. */
    private fun openTripMenu(name: String) =
        compose.onNode(hasText(name)).onParent().onChildren().filter(hasClickAction()).onFirst().performClick()
}

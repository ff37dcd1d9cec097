/*
 * Adds a second, approved report to the stub store, then filters the Expenses tab to the Approved
 * status and downloads that report's file. The download is seen through the DownloadManager
 * shadow. Nothing else observes it.
 */
package com.solvatec.expense

import android.app.DownloadManager
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.solvatec.StartedApp
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ExpenseReport

/**
 * The Expenses tab lists the user's reports, filters them by status on the device, and
 * downloads a report's file.
 */
class ExpenseReportListTest : StartedApp() {
    @Test
    fun `the expenses tab lists, filters and downloads reports`() {
        val kazan = backend.store.expenseReports.first()
        // Report 7002 copies the first report's body with a new name and the status Approved.
        backend.store.expenseReports += ExpenseReport(7002, kazan.user, JsonObject(kazan.body + ("name" to JsonPrimitive("Sochi, conference"))),
            "Approved", kazan.stamp)
        app.signIn()
        app.tap("Expenses")
        app.waitFor("Sochi, conference")

        // The filter button shows an icon only: the one clickable node outside the cards without a text.
        compose.onAllNodes(hasClickAction() and !hasAnyAncestor(hasClickAction()) and !hasText("", substring = true)).onFirst().performClick()
        app.waitFor("Status")
        // onLast picks the sheet's Approved option over any earlier clickable node with that text.
        compose.onAllNodes(hasText("Approved") and hasClickAction()).onLast().performClick()
        app.tap("Apply")
        // "1 of 2" means one report of two is shown, and the texts read at that point must hold
        // only the approved one.
        val filtered = app.waitFor("1 of 2")
        assert("Kazan, partner visit" !in filtered && "Sochi, conference" in filtered) { "not filtered: $filtered" }

        // The first clickable node inside the approved report's card starts its download.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasText("Sochi, conference"))).onFirst().performClick()
        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
        val end = System.currentTimeMillis() + 20_000
        // Waits up to 20 seconds, a second at a time, until a download request is recorded.
        while (downloads.requestCount == 0 && System.currentTimeMillis() < end) app.waitFor("Sochi", seconds = 1)
        // The latest request's Uri must end with that report's xlsx name.
        val uri = shadowOf(downloads.getRequest(downloads.requestCount - 1L)).uri.toString()
        assert(uri.endsWith("expense-report-7002.xlsx")) { "downloaded $uri" }
    }
}

/*
 * Attaches a temporary PDF through the system file picker, opens it, and downloads the archive.
 * Robolectric's shadows capture the picker's intent and the download requests. The picker is
 * answered with the file's Uri, and the requested download URIs are then matched against the file
 * record the stub backend stored.
 */
package com.solvatec.expense

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.solvatec.StartedApp
import java.io.File
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.text

/**
 * On a report's files screen the user attaches a receipt from the device's file picker
 * (saved with the report), opens it, and downloads the report's files as an archive.
 */
class ExpenseReportFilesTest : StartedApp() {
    @Test
    fun `a receipt is attached, opened and downloaded in the archive`() {
        // This is a real temporary file. Its generated name starts with "receipt" and ends with
        // ".pdf", and the screens and the store show that name.
        val receipt = File.createTempFile("receipt", ".pdf").apply { writeText("%PDF-1.4 taxi receipt") }
        app.signIn()
        app.tap("Expenses")
        app.waitFor("Kazan, partner visit")
        app.tap("Kazan, partner visit")
        app.waitFor("Edit the expense")
        // The paperclip in the top bar, with its count of files (empty).
        compose.onAllNodes(hasClickAction() and hasText("")).onFirst().performClick()
        app.waitFor("No files yet")
        // !hasText("", substring = true) matches only nodes with no text, since every text
        // contains the empty string. On the empty screen the first such clickable is the add
        // button.
        compose.onAllNodes(hasClickAction() and !hasText("", substring = true)).onFirst().performClick()
        // Robolectric keeps every activity that was started for a result.
        val activity = shadowOf(app.activity.get())
        // The queue is drained until the GET_CONTENT intent appears, and first() throws if it
        // never does.
        val picker = generateSequence { activity.nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
        // The picker is answered with the temporary file's Uri, as if the user had chosen it.
        activity.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(receipt)))
        // The counter reads 1/10 once the file is attached.
        app.waitFor("1/10")

        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasText(receipt.name))).onFirst().performClick()
        // The archive's button is the last icon of the top bar.
        compose.onAllNodes(hasClickAction() and !hasText("", substring = true) and !hasAnyAncestor(hasClickAction())).onLast().performClick()
        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
        // Waits up to 20 seconds, a second at a time, for two download requests: the opened
        // receipt and the archive.
        val end = System.currentTimeMillis() + 20_000
        while (downloads.requestCount < 2 && System.currentTimeMillis() < end) app.waitFor("1/10", seconds = 1)
        // Reads the Uri of every recorded request by index.
        val uris = (0 until downloads.requestCount).map { shadowOf(downloads.getRequest(it.toLong())).uri.toString() }
        val file = backend.store.expenseReports.first().files.single()
        assert(file.text("fileName") == receipt.name) { "not saved with the report: $file" }
        // The receipt downloads as its fileGuid, a dash and its file name, and the archive's name
        // carries report id 7001.
        assert(uris.any { it.endsWith("${file.text("fileGuid")}-${receipt.name}") } && uris.any { it.endsWith("report-7001-files.zip") }) { "downloaded $uris" }
    }
}

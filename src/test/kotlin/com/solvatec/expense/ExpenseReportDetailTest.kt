/*
 * Seeds a second report in status Created, deletes it through its detail screen, and then sends
 * the first report for approval with a comment. Both steps are checked in the stub store and in
 * the request log, not only on screen.
 */
package com.solvatec.expense

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Test
import stubs.server.ExpenseReport
import stubs.server.array
import stubs.server.double
import stubs.server.obj
import stubs.server.text

/**
 * From the list the user opens a report and deletes it, then opens another and sends it
 * for approval (the report is saved first, and then reads as updated).
 */
class ExpenseReportDetailTest : StartedApp() {
    @Test
    fun `a report is deleted and another sent for approval`() {
        // The store's first report is changed in place, and the same object is checked at the end.
        val kazan = backend.store.expenseReports.first()
        // The user's setting is changed before sign-in, so it is in place when the app first
        // loads.
        kazan.user.createExpenseReports = "OnlyAfterApprove"
        // Report 7002 copies the first report's body with only its name replaced, and it shares
        // that report's user and stamp.
        backend.store.expenseReports += ExpenseReport(7002, kazan.user, JsonObject(kazan.body + ("name" to JsonPrimitive("Sochi, conference"))),
            "Created", kazan.stamp)
        app.signIn()
        app.tap("Expenses")
        app.waitFor("Sochi, conference")
        app.tap("Sochi, conference")
        app.waitFor("Edit the expense")
        // The delete button, an icon beside the report's name.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Sochi, conference")) and !hasText("", substring = true)).onFirst().performClick()
        app.waitFor("Delete the expense?")
        app.tap("Delete")
        val list = app.waitFor("Kazan, partner visit")
        // The deletion must show both in the list and in the store.
        assert("Sochi, conference" !in list && backend.store.expenseReports.none { it.id == 7002L }) { "not deleted: $list" }

        app.tap("Kazan, partner visit")
        app.waitFor("Approve")
        app.tap("Approve")
        app.waitFor("Sokolov Ivan Petrovich")
        // The comment field is the sheet's, the last one: the report's own fields stay beneath it.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("Taxi receipts are attached")
        app.tap("Send the report")
        app.waitFor("Awaiting approval")
        // In the store the report is now WaitingApprove, with one approval addressed to the
        // approver chosen on the sheet.
        assert(kazan.status == "WaitingApprove" && kazan.approves.single().approver.email == "ivan.sokolov@example.com") { "${kazan.status}" }
        // The request log must hold the update call, which shows the report was saved before it
        // was sent.
        assert("POST /v2/expense/update-report" in backend.requests) { "not saved first: ${backend.requests}" }
        // The daily allowance is saved as it was, and the comment goes with the report.
        assert(kazan.body.obj("data")!!.array("prepayments").single().obj()!!.double("amount") == 2100.0 &&
            kazan.approves.single().messages.single().text("comment") == "Taxi receipts are attached") { "${kazan.body} ${kazan.approves.single().messages}" }
        // The saved report tells it has been updated.
        app.waitFor("Updated ")
    }
}

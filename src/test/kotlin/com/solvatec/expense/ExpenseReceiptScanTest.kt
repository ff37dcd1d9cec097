/*
 * Goes through a receipt scan end to end: the code is shown to the scanner, the user picks an
 * employee and a trip, and the expense is saved. The check is made on the report the stub backend
 * stored last, not on the screen.
 */
package com.solvatec.expense

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.solvatec.StartedApp
import com.solvatec.device.CameraStandIn
import org.junit.Test
import stubs.server.array
import stubs.server.double
import stubs.server.obj
import stubs.server.text

/**
 * From the Expenses tab the user scans a fiscal receipt's QR code; the receipt read by
 * the backend starts a new report with the receipt as its expense.
 */
class ExpenseReceiptScanTest : StartedApp() {
    @Test
    fun `a scanned receipt becomes an expense of a new report`() {
        app.signIn()
        app.tap("Expenses")
        app.waitFor("Kazan, partner visit")
        app.tap("All scans")
        // This happens while the scans screen is open, and the next wait blocks until the employee
        // picker appears.
        CameraStandIn.show("t=20261104T1230&s=1250.00&fn=7380440700076549&i=125&fp=2473452301&n=1")
        app.waitFor("Select an employee")
        // Once the picker is open, the camera is given null.
        CameraStandIn.show(null)
        app.tap("Select an employee")
        app.waitFor("Petrova Anna Sergeevna")
        app.tap("Petrova Anna Sergeevna")
        app.waitFor("Kazan, partner visit")
        // The trip's card is matched by substring together with a click action, and onFirst takes
        // the first such node.
        compose.onAllNodes(hasText("Kazan, partner visit", substring = true) and hasClickAction()).onFirst().performClick()
        app.tap("Create")
        app.waitFor("New expense")
        app.tap("Expenses")
        app.waitFor("Goods and services")
        app.tap("Save")
        app.waitFor("All scans")

        // The last report in the store is the one just created, and its data must hold exactly one
        // expense, or single() fails.
        val expense = backend.store.expenseReports.last().body.obj("data")!!.array("expenses").single().obj()!!
        // The saved amount must be exactly 1250.0 and its number "125".
        assert(expense.double("amount") == 1250.0 && expense.text("number") == "125") { "saved $expense" }
    }
}

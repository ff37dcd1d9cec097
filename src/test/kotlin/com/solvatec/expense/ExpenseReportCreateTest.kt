package com.solvatec.expense

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.solvatec.StartedApp
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Test
import stubs.server.longs
import stubs.server.text

/**
 * Job 45: from the main screen the user picks an employee and one of their trips, and creates an
 * expense report for it.
 */
class ExpenseReportCreateTest : StartedApp() {
    @Test
    fun `a report is created for an employee's trip`() {
        app.signIn()
        app.tap("Create an expense report")
        app.waitFor("Select an employee")
        app.tap("Select an employee")
        app.waitFor("Petrova Anna Sergeevna")
        app.tap("Petrova Anna Sergeevna")
        app.waitFor("Saint Petersburg, sales meeting")
        compose.onAllNodes(hasText("Saint Petersburg, sales meeting", substring = true) and hasClickAction()).onFirst().performClick()
        val tripEnd = backend.store.trips.first { it.name == "Saint Petersburg, sales meeting" }.end
        app.waitFor(tripEnd.format(DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH)))
        app.tap("Create")
        app.waitFor("New expense")
        app.tap("Save")
        app.waitFor("Start a search")

        val report = backend.store.expenseReports.last().body
        assert(report.text("name") == "Saint Petersburg, sales meeting" && report.longs("itemIds") == listOf(9101L, 9102L)) { "created $report" }
    }
}

/*
 * Creates a report from the main screen for one trip and then checks the stored request against
 * the screen. The hotel stay is stretched before sign-in, so the shown day count and the allowance
 * sum must follow the stored check-in and check-out dates. The allowance is also retyped by hand
 * with kopecks. A prepayment is added so that two amounts are compared.
 */
package com.solvatec.expense

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.swipeUp
import com.solvatec.StartedApp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import org.junit.Test
import stubs.server.TripItem
import stubs.server.array
import stubs.server.double
import stubs.server.longs
import stubs.server.obj
import stubs.server.text

/**
 * From the main screen the user picks an employee and one of their trips, and creates an
 * expense report for it. The daily allowance counts every day of a trip longer than a month, and
 * one typed by hand keeps its kopecks.
 */
class ExpenseReportCreateTest : StartedApp() {
    @Test
    fun `a report is created for an employee's trip`() {
        // The trip is found by name in the stub store and changed in place before the app reads
        // it.
        val trip = backend.store.trips.first { it.name == "Saint Petersburg, sales meeting" }
        // The hotel stay is made 45 nights long, so the report's period runs past a month.
        trip.items[1] = trip.items[1].run { TripItem(id, offer.copy(end = offer.start.plusDays(45)), employees, companyId) }
        app.signIn()
        app.tap("Create an expense report")
        app.waitFor("Select an employee")
        app.tap("Select an employee")
        app.waitFor("Petrova Anna Sergeevna")
        app.tap("Petrova Anna Sergeevna")
        app.waitFor("Saint Petersburg, sales meeting")
        compose.onAllNodes(hasText("Saint Petersburg, sales meeting", substring = true) and hasClickAction()).onFirst().performClick()
        // Waits for the trip's end date written as a day, a full English month name and a year.
        app.waitFor(trip.end.format(DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH)))
        app.tap("Create")
        // The texts captured here are checked again at the end, after saving.
        val detail = app.waitFor("New expense")
        // The allowance row must carry its AMOUNT label.
        assert("AMOUNT" in detail) { "the daily allowance's amount has no label: $detail" }
        // The only text field containing the ruble sign is taken as the allowance's. The value
        // 1450.50 checks that kopecks are kept.
        compose.onNode(hasSetTextAction() and hasText("₽", substring = true)).performTextReplacement("1450.50") // the daily allowance, by hand
        // The screen is scrolled to its foot by hand: scrolling to the row inside the pager doesn't reach it.
        compose.onAllNodes(hasScrollAction()).onFirst().performTouchInput { swipeUp() }
        app.tap("Add a prepayment")
        app.waitFor("ADVANCE")
        app.tap("Save")
        app.waitFor("Start a search")

        val report = backend.store.expenseReports.last().body
        // The report must carry the trip's name and exactly the item ids [9101, 9102], in that
        // order.
        assert(report.text("name") == "Saint Petersburg, sales meeting" && report.longs("itemIds") == listOf(9101L, 9102L)) { "created $report" }
        // take(10) keeps the yyyy-MM-dd part of each stored date, and the +1 counts both ends. For
        // example, dates 45 days apart give 46 days.
        val days = ChronoUnit.DAYS.between(LocalDate.parse(report.text("checkInDate")!!.take(10)), LocalDate.parse(report.text("checkOutDate")!!.take(10))) + 1
        // The heading must name that count, and some text whose digits alone equal 700 per day
        // must appear. With 46 days that is 32200.
        assert("DAILY ALLOWANCE ($days DAYS)" in detail && "${700 * days}" in detail.map { it.filter(Char::isDigit) }) { "$days days, the report shows $detail" }
        // The prepayments must be exactly [1450.5, 10000.0], the typed amount first.
        assert(report.obj("data")!!.array("prepayments").map { it.obj()!!.double("amount") } == listOf(1450.5, 10000.0)) { "created $report" }
    }
}

package com.solvatec.employees

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import org.junit.Test
import stubs.server.array
import stubs.server.obj
import stubs.server.text

/**
 * An employee's loyalty cards: an airline found by its name, the card's number typed (which
 * offers to add a further card), and the card saved with the employee.
 */
class EmployeeBonusCardsTest : StartedApp() {
    @Test
    fun `a loyalty card is added to an employee`() {
        app.signIn()
        app.tap("Profile")
        app.waitFor("Employees")
        app.tap("Employees")
        app.waitFor("Kuznetsova Maria")
        app.tap("Kuznetsova Maria Igorevna")
        app.waitFor("maria.kuznetsova@example.com")
        app.tapIconBeside("Loyalty cards")
        app.waitFor("Airline loyalty card")
        app.tap("Airline")
        app.waitFor("Search airlines")
        // The airline search field is the first editable node on this screen.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Polar")
        // The list is already filtered, so an airline that does not match the query is no longer
        // shown.
        assert("Volga Air" !in app.waitFor("Polar Lines"))
        app.tap("Polar Lines")
        app.waitFor("Delete")
        // The card-number field is the last editable node on the card sheet.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("PL7654321")
        app.waitFor("Add a card")
        app.tap("Done")
        assert("PL7654321" in app.waitFor("Save")) { "the card doesn't show the new loyalty card" }
        app.tap("Save")
        app.waitFor("The employee is saved")
        // single() fails unless the record holds exactly one loyalty card, the one just added.
        val card = backend.store.employees.getValue(103).array("bonuses").single().obj()!!
        assert(card.text("code") == "PL" && card.text("number") == "PL7654321") { "$card" }
    }
}

/*
 * Checks the employees list end to end, first its name search and then its status filter. One
 * employee is archived in the stub store before sign-in so the filter has something to keep. The
 * search field is cleared between the two steps, so the filter runs on the full list.
 */
package com.solvatec.employees

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import org.junit.Test
import stubs.server.merged

/**
 * Profile → Employees lists the company's employees, finds one by name and filters them
 * by their status.
 */
class SearchEmployeesTest : StartedApp() {
    @Test
    fun `the employees list searches and filters`() {
        // This is changed before the app loads anything, so the first list it fetches already
        // carries this status.
        backend.store.employees[103] = backend.store.employees.getValue(103).merged(mapOf("status" to "Archived"))
        app.signIn()
        app.tap("Profile")
        app.waitFor("Employees")
        app.tap("Employees")
        app.waitFor("Petrova Anna")
        // The first node that accepts text is the search box, and replacing its text runs the
        // search.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Sokol")
        // The screen's texts, read once the match appears, must no longer hold the other employee.
        assert("Petrova Anna Sergeevna" !in app.waitFor("Sokolov Ivan"))

        // Clearing the query brings back the full list, which the next wait confirms.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("")
        app.waitFor("Petrova Anna")
        // The filter chip: the last clickable without a text or a role (the first is the back arrow).
        val plain = SemanticsMatcher("no text, no role") { SemanticsProperties.Text !in it.config && SemanticsProperties.Role !in it.config }
        // !hasSetTextAction keeps the search field out of the match.
        compose.onAllNodes(hasClickAction() and plain and !hasSetTextAction()).onLast().performClick()
        app.waitFor("Access to the service")
        app.tap("Archived")
        app.waitFor("Apply")
        app.tap("Apply")
        // Only the archived employee should remain, so no listed text may start with the other
        // employee's surname.
        val archived = app.waitFor("Kuznetsova Maria")
        assert(archived.none { it.startsWith("Petrova") }) { "the filter kept Petrova: $archived" }
    }
}

package com.solvatec.employees

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Test
import org.robolectric.annotation.Config
import stubs.server.merged
import stubs.server.text

/**
 * An employee's card: opened from the list, its contacts edited and the card saved; a new
 * employee of another citizenship, with the date of birth chosen in the date sheet and her own
 * passport, saved. The card opened was saved without a project or an approval scheme.
 */
@Config(qualifiers = "w411dp-h891dp")
class EmployeeCardTest : StartedApp() {
    @Test
    fun `a new employee is saved, and an employee card is opened, edited and saved`() {
        backend.store.employees[102] = backend.store.employees.getValue(102).merged(mapOf("projectId" to null, "approvalSchemeId" to null))
        app.signIn()
        app.tap("Profile")
        app.waitFor("Employees")
        app.tap("Employees")
        app.waitFor("Petrova Anna")
        app.tap("Add an employee")
        app.waitFor("Personal information")
        listOf("Орлова", "Елена", "Викторовна").forEachIndexed { i, value -> compose.onAllNodes(hasSetTextAction())[i].performTextReplacement(value) }
        app.tapIconBeside("Personal information")
        app.waitFor("Date of birth")
        app.tap("Female")
        compose.onAllNodes(hasText("Russia")).onFirst().performClick()
        app.waitFor("Country")
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Kaz")
        app.waitFor("Kazakhstan")
        app.tap("Kazakhstan")
        app.waitFor("Date of birth")
        compose.onAllNodes(hasText("Date of birth")).onFirst().performClick()
        app.waitFor("Select")
        app.tap("Select")
        // The date shows once the screen's state holds it, and with it the sex chosen before.
        app.waitFor(LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")))
        app.tap("Done")
        app.waitFor("Contacts")
        app.tapIconBeside("Contacts")
        app.waitFor("Phone number")
        app.fillIn("79005556677", "elena.orlova@example.com", button = "Done")
        app.waitFor("Documents")
        app.tapIconBeside("Documents")
        // A Kazakh citizen's own passport: its number isn't a Russian passport's 10 digits.
        app.waitFor("Document number")
        compose.onNode(hasText("Valid until")).performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor("Select")
        app.tap("Select")
        app.waitForGone("Select")
        app.fillIn("Орлова", "Елена", "Викторовна", "751234568", button = "Done")
        app.waitForGone("Document number")
        app.tap("Save")
        app.waitFor("The new employee is saved")
        val added = backend.store.employees.values.single { it.text("surname") == "Орлова" }
        assert(added.text("birthday")!!.startsWith("${LocalDate.now()}")) { "$added" }
        app.waitFor("Орлова Елена")
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Sokol")
        app.waitFor("Sokolov Ivan")
        app.tap("Sokolov Ivan Petrovich")
        val card = app.waitFor("ivan.sokolov@example.com")
        assert("Sales" !in card && "Engineering" in card) { "not Sokolov's department: $card" }

        app.tapIconBeside("Contacts")
        app.waitFor("Phone number")
        app.fillIn("79004445500", button = "Done")
        assert("+7 (900) 444-55-00" in app.waitFor("Save")) { "the card doesn't show the new phone" }
        app.tap("Save")
        app.waitFor("The employee is saved")
        assert(backend.store.employees.getValue(102).text("mobilePhone") == "+79004445500") { "${backend.store.employees[102]}" }
    }
}

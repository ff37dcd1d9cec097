package com.solvatec.employees

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import java.time.LocalDate
import org.junit.Test
import org.robolectric.annotation.Config
import stubs.server.array
import stubs.server.obj
import stubs.server.text

/**
 * An employee's documents: a passport's number that another employee's passport holds is
 * refused by the backend's check, a free one is saved with the card, and so is an international
 * passport with the "valid until" date chosen in the date sheet.
 */
@Config(qualifiers = "w411dp-h891dp")
class EmployeeDocumentsTest : StartedApp() {
    @Test
    fun `an employee's passport is changed and checked`() {
        app.signIn()
        app.tap("Profile")
        app.waitFor("Employees")
        app.tap("Employees")
        app.waitFor("Kuznetsova Maria")
        app.tap("Kuznetsova Maria Igorevna")
        app.waitFor("maria.kuznetsova@example.com")
        app.tapIconBeside("Documents")
        app.waitFor("Add an international passport")
        // Sokolov's passport number: the backend's check finds it taken.
        app.fillIn("Кузнецова", "Мария", "Игоревна", "4511654321", button = "Done")
        // The wait fails unless the backend's duplicate check answered with the number just typed.
        app.waitFor("A document with number 4511654321 already exists")
        app.tapScrolled("Add an international passport")
        app.waitFor("International passport")
        // The international passport's fields come after the passport's four editable fields, so
        // they start at index 4: surname, name, patronymic and number.
        listOf("KUZNETSOVA", "MARIA", "IGOREVNA", "751112233").forEachIndexed { i, value -> compose.onAllNodes(hasSetTextAction())[4 + i].performTextReplacement(value) }
        compose.onNode(hasText("Valid until")).performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor("Select")
        app.tap("Select")
        // Waits for the sheet to close, so the passport fields typed next are on the form.
        app.waitForGone("Select")
        // The passport is filled again with a number no other employee holds.
        app.fillIn("Кузнецова", "Мария", "Игоревна", "4512333444", button = "Done")
        // The card shows the new number split into groups by spaces.
        assert("45 12 333444" in app.waitFor("Save")) { "the card doesn't show the new passport" }
        app.tap("Save")
        app.waitFor("The employee is saved")
        // Destructuring takes the first two stored documents, the passport and then the
        // international passport.
        val (passport, international) = backend.store.employees.getValue(103).array("documents").map { it.obj()!! }
        assert(passport.text("number") == "4512333444" && passport.text("surname") == "Кузнецова") { "$passport" }
        // dueDate starts with today's date, the date the sheet was confirmed on.
        assert(international.text("number") == "751112233" && international.text("dueDate")!!.startsWith("${LocalDate.now()}")) { "$international" }
    }
}

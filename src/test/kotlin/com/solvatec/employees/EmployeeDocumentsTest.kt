package com.solvatec.employees

import com.solvatec.StartedApp
import org.junit.Test
import stubs.server.array
import stubs.server.obj
import stubs.server.text

/**
 * Job 58: an employee's documents: a passport's number that another employee's passport holds is
 * refused by the backend's check, a free one is saved with the card.
 */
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
        app.waitFor("A document with number 4511654321 already exists")
        app.fillIn("Кузнецова", "Мария", "Игоревна", "4512333444", button = "Done")
        assert("45 12 333444" in app.waitFor("Save")) { "the card doesn't show the new passport" }
        app.tap("Save")
        app.waitFor("The employee is saved")
        val passport = backend.store.employees.getValue(103).array("documents").single().obj()!!
        assert(passport.text("number") == "4512333444" && passport.text("surname") == "Кузнецова") { "$passport" }
    }
}

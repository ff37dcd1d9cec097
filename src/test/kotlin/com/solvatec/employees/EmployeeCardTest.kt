package com.solvatec.employees

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import org.junit.Test
import stubs.server.text

/**
 * Job 57: an employee's card: opened from the list, its contacts edited and the card saved.
 */
class EmployeeCardTest : StartedApp() {
    @Test
    fun `an employee card is opened, edited and saved`() {
        app.signIn()
        app.tap("Profile")
        app.waitFor("Employees")
        app.tap("Employees")
        app.waitFor("Petrova Anna")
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

/*
 * Seeds a room with no traveller into the user's cart, then adds one through the app by searching
 * employees by a name prefix, picking one, choosing a department and saving. The check reads the
 * stub item's single employee for the employee, department and project ids that these choices must
 * produce.
 */
package com.solvatec.booking

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * The user adds a traveller to a hotel room in the cart: taps Add, searches the
 * employees by name, picks one, chooses the department and saves. The screen is a phone's, so the
 * traveller sheet has room for its Save button.
 */
@Config(qualifiers = "w411dp-h891dp")
class CartTravellersTest : StartedApp() {
    @Test
    fun `the user assigns a traveller to an item`() {
        val store = backend.store
        val anna = store.userByEmail("anna.petrova@example.com")!!
        val item = store.addRoomToCart(anna)

        app.signIn()
        app.tap("Orders")
        app.waitFor("Tverskaya Park Hotel")
        app.tap("Add")
        app.waitFor("Add a traveller")
        app.tap("Add a traveller")
        app.waitFor("Search employees")
        // The first text field is the employee search. Another seeded name going away shows the
        // list has been filtered before the pick.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("Kuzn")
        app.waitForGone("Sokolov")
        app.waitFor("Kuznetsova Maria Igorevna")
        app.tap("Kuznetsova Maria Igorevna")
        // The traveller form is awaited by a project text before the department is set.
        app.waitFor("Platform upgrade")
        // The department row's own click (its text field takes a tap on the field's body).
        compose.onAllNodes(hasClickAction() and hasText("Department") and !hasSetTextAction())[0].performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor("Engineering")
        app.tap("Engineering")
        app.waitFor("Save")
        app.tap("Save")
        app.waitForGone("Platform upgrade")

        val traveller = item.employees.single()
        // No project is picked in these steps, yet 202 is expected, so it has to come with the
        // employee or the department chosen earlier.
        assert(traveller.employeeId == 103L && traveller.departmentId == 12L && traveller.projectId == 202L) {
            "the backend holds traveller ${traveller.employeeId}, department ${traveller.departmentId}, project ${traveller.projectId}"
        }
    }
}

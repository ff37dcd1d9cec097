/*
 * Runs the whole app against the stub backend that StartedApp provides. It walks from Profile to
 * one employee's card, picks a policy and saves. Before each tap it waits for a text showing that
 * the next screen is drawn, and it ends by reading what the backend stored.
 */
package com.solvatec.employees

import com.solvatec.StartedApp
import org.junit.Test

/**
 * An employee's travel policy: viewed on the card, chosen from the company's policies and
 * linked when the card is saved.
 */
class EmployeeTravelPolicyTest : StartedApp() {
    @Test
    fun `a travel policy is linked to an employee`() {
        app.signIn()
        app.tap("Profile")
        app.waitFor("Employees")
        app.tap("Employees")
        app.waitFor("Kuznetsova Maria")
        app.tap("Kuznetsova Maria Igorevna")
        app.waitFor("Not applied")
        // The section is opened by the icon next to its heading, not by the heading's text.
        app.tapIconBeside("Rights and access")
        app.waitFor("Change the employee's access to the service")
        app.tap("Not applied")
        app.waitFor("Managers")
        app.tap("Standard")
        app.waitFor("Choose")
        app.tap("Choose")
        app.waitFor("Done")
        app.tap("Done")
        // The name of the chosen policy must be among the texts that waitFor returns before the
        // card is saved.
        assert("Standard" in app.waitFor("Save")) { "the card doesn't show the chosen policy" }
        app.tap("Save")
        app.waitFor("The employee is saved")
        // Employee 103's entry in the store's policy map must be the id of the chosen policy.
        assert(backend.store.employeePolicies[103] == "tp-standard") { "${backend.store.employeePolicies}" }
    }
}

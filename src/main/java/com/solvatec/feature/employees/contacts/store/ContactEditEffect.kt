/*
 * Effects the contact-edit store asks to have run: validation of a single field, validation of
 * both fields together on completion, analytics logging, and passing output events to the caller.
 */
package com.solvatec.feature.employees.contacts.store

import com.solvatec.feature.employees.common.EmployeesAnalytics

sealed class ContactEditEffect {
    data class ValidateEmail(val value: String) : ContactEditEffect()
    data class ValidatePhoneNumber(val value: String) : ContactEditEffect()
    data class CompleteValidate(val phoneNumber: String, val email: String) : ContactEditEffect()
    data class SendAnalytics(val event: EmployeesAnalytics.EmployeeContactEdit) : ContactEditEffect()
    data class SendOutputEvent(val event: ContactEditOutputEvent) : ContactEditEffect()
}

/*
 * Immutable snapshot built by contactEditStateTransform from ContactEditState, holding field text,
 * error messages and complete-button flags.
 */
package com.solvatec.feature.employees.contacts.store

data class ContactEditViewState(
    val email: String,
    val emailEditable: Boolean,
    val phoneNumber: String,
    val emailError: String?,
    val phoneNumberError: String?,
    val completeButtonVisible: Boolean,
    val completeButtonEnabled: Boolean,
)

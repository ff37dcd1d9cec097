/*
 * Maps each ContactEditState to a ContactEditViewState, copying email, editability, phone number
 * and both errors unchanged and computing only the two complete-button flags. The two flags are
 * derived independently of each other.
 */
@file:JvmName("ContactEditViewStateKt")

package com.solvatec.feature.employees.contacts.store

import io.github.quarito.keemun.core.StateTransform

internal fun contactEditStateTransform(): StateTransform<ContactEditState, ContactEditViewState> =
    StateTransform { state ->
        val emailError = state.emailError
        val phoneNumberError = state.phoneNumberError
        // Visible only when something changed and both fields are filled in
        val completeButtonVisible = (state.email != state.initialEmail ||
                state.phoneNumber != state.initialPhoneNumber) &&
                state.email.isNotEmpty() && state.phoneNumber.isNotEmpty()
        // Enablement ignores visibility. For example, a changed, non-empty email with emailError
        // set gives visible = true but enabled = false.
        val completeButtonEnabled = emailError == null && phoneNumberError == null

        ContactEditViewState(
            email = state.email,
            emailEditable = state.emailEditable,
            phoneNumber = state.phoneNumber,
            emailError = emailError,
            phoneNumberError = phoneNumberError,
            completeButtonVisible = completeButtonVisible,
            completeButtonEnabled = completeButtonEnabled,
        )
    }

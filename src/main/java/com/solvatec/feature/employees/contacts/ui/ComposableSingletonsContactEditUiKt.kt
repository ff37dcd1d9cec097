/*
 * Renders Main with a fixed ContactEditViewState that has no errors and both button flags true.
 * The six empty lambdas make every callback argument a no-op.
 */
package com.solvatec.feature.employees.contacts.ui

import androidx.compose.runtime.Composable

import com.solvatec.feature.employees.contacts.store.ContactEditViewState

internal val contactEditPreviewContent: @Composable () -> Unit = {
    Main(
        ContactEditViewState(email = "test@mail.example", emailEditable = false,
            phoneNumber = "70000000000", emailError = null, phoneNumberError = null,
            completeButtonVisible = true, completeButtonEnabled = true),
        {},
        {},
        {},
        {},
        {},
        {},
    )
}

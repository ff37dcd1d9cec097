/*
 * Renders the screen for editing an employee's contact phone number and email, driven by a Store.
 * ContactEditUi reads the store's state and turns each user action into a ContactEditExternalMsg
 * dispatch. Main takes only a ContactEditViewState and callbacks, so the preview can render it
 * with a fixed state. Each text field keeps its own TextFieldValue, seeded once from state, and
 * forwards every accepted edit to the store. Focus gains and losses of both fields reach the store
 * through interaction sources. Errors, the complete button and email editability all come from the
 * state.
 */
package com.solvatec.feature.employees.contacts.ui

import android.text.TextUtils
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.core.presentation.SupportedCountry
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.common.ui_component.BottomBarButton
import com.solvatec.feature.employees.contacts.store.ContactEditExternalMsg
import com.solvatec.feature.employees.contacts.store.ContactEditViewState
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.PhoneNumberTransformation
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Wires the store to Main: every callback dispatches exactly one ContactEditExternalMsg, and no
 * message is built anywhere else on this screen.
 */
@Composable
internal fun ContactEditUi(
    store: Store<ContactEditViewState, ContactEditExternalMsg>
) {
    // Collected as Compose state so Main recomposes with each new ContactEditViewState.
    val state by store.state.collectAsState()
    Main(
        state = state,
        onEmailChanged = { store.dispatch(ContactEditExternalMsg.EmailChanged(it)) },
        onPhoneNumberChanged = { store.dispatch(ContactEditExternalMsg.PhoneNumberChanged(it)) },
        onPhoneNumberFocusChanged = { store.dispatch(ContactEditExternalMsg.OnPhoneNumberFocusChanged(it)) },
        onEmailFocusChanged = { store.dispatch(ContactEditExternalMsg.OnEmailFocusChanged(it)) },
        onComplete = { store.dispatch(ContactEditExternalMsg.OnComplete) },
        onBack = { store.dispatch(ContactEditExternalMsg.OnBack) },
    )
}

/**
 * Draws the screen from the given state and reports user actions only through the callbacks; it
 * never changes the state itself.
 */
@Composable
@Suppress("UnusedMaterialScaffoldPaddingParameter")
internal fun Main(
    state: ContactEditViewState,
    onEmailChanged: (String) -> Unit,
    onPhoneNumberChanged: (String) -> Unit,
    onPhoneNumberFocusChanged: (Boolean) -> Unit,
    onEmailFocusChanged: (Boolean) -> Unit,
    onComplete: () -> Unit,
    onBack: () -> Unit,
) {
    // Used by the bottom button, the background tap and the keyboard actions to move or drop
    // focus.
    val focusManager = LocalFocusManager.current

    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_employees_contacts),
                onClick = onBack
            )
        },
        bottomBar = {
            if (state.completeButtonVisible) {
                // onComplete is dispatched before focus is cleared, so the store gets OnComplete
                // ahead of any focus-loss messages that clearing focus produces.
                BottomBarButton(
                    text = stringResource(R.string.sw_employees_complete),
                    onClick = {
                        onComplete()
                        focusManager.clearFocus()
                    },
                    enabled = state.completeButtonEnabled
                )
            }
        }
    ) { padding ->
        val phoneNumberSource = remember { MutableInteractionSource() }
        // Both sources are remembered so the instance given to each input is the same one its
        // LaunchedEffect observes across recompositions.
        val emailSource = remember { MutableInteractionSource() }

        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .padding(16.dp)
                .pointerInput(Unit) {
                    // A tap on empty space in the column clears focus, which also sends focus-lost
                    // messages for whichever field had focus.
                    detectTapGestures(
                        onTap = { focusManager.clearFocus() }
                    )
                }
        ) {
            val requester = remember { FocusRequester() }
            // The mask last reported by PhoneNumberTransformation; while it is null, the phone
            // input has no length cap.
            val phoneMask = remember { mutableStateOf<String?>(value = null) }

            val phoneNumber = state.phoneNumber
            val email = state.email

            // Remembered without keys, so the field is seeded only on first composition and later
            // state.phoneNumber values never overwrite typed text; the cursor starts at the end,
            // e.g. at 11 for "79991234567".
            val phoneNumberField = remember {
                mutableStateOf(TextFieldValue(phoneNumber, TextRange(phoneNumber.length)))
            }
            val emailField = remember {
                mutableStateOf(TextFieldValue(email, TextRange(email.length)))
            }

            // Runs for the life of the composition; Focus maps to true and Unfocus to false, while
            // non-focus interactions such as presses are ignored.
            LaunchedEffect(Unit) {
                phoneNumberSource.interactions.collect { interaction ->
                    if (interaction is FocusInteraction) {
                        onPhoneNumberFocusChanged(interaction is FocusInteraction.Focus)
                    }
                }
            }

            LaunchedEffect(Unit) {
                emailSource.interactions.collect { interaction ->
                    if (interaction is FocusInteraction) {
                        onEmailFocusChanged(interaction is FocusInteraction.Focus)
                    }
                }
            }

            val (phoneNumberError, emailError) = state.phoneNumberError to state.emailError

            SolvatecInputs.Input(
                isPasswordVisible = true,
                modifier = Modifier.focusRequester(requester),
                value = phoneNumberField.value,
                onValueChange = { inputValue ->
                    // Non-digit input is rejected; digits are cut to the number of 'X' slots in the current mask
                    val value = if (!TextUtils.isDigitsOnly(inputValue.text)) {
                        // Rejected input keeps the previous value and selection, and the unchanged
                        // text is still dispatched; empty text counts as digits-only, so clearing
                        // the field is allowed.
                        phoneNumberField.value
                    } else {
                        // The cap is the number of 'X' slots, e.g. the default mask "+X (XXX)
                        // XXX-XX-XX" has 11, so pasting "799912345678" stores "79991234567".
                        val maxLength = phoneMask.value
                            ?.count { it == 'X' }
                            ?: inputValue.text.length

                        inputValue.copy(text = inputValue.text.take(maxLength))
                    }

                    phoneNumberField.value = value
                    onPhoneNumberChanged(value.text)
                },
                transformation = remember {
                    // Built once per composition; it receives the default code, the supported
                    // country codes and a default mask, and reports the active mask through
                    // onMaskChanged, which sets the length cap above.
                    PhoneNumberTransformation(
                        defaultCountryCode = "+7",
                        countryCodeList = SupportedCountry.entries.map { it.code },
                        defaultMask = "+X (XXX) XXX-XX-XX",
                        onMaskChanged = { mask -> phoneMask.value = mask },
                    )
                },
                placeholder = "",
                isError = phoneNumberError != null,
                supportingText = phoneNumberError,
                options = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
                source = phoneNumberSource,
                label = stringResource(R.string.sw_employees_phone_number_label),
                actions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Down) }
                ),
            )

            // Email text is not filtered; every edit is forwarded as typed and validation shows up
            // only through state.emailError.
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = emailField.value,
                onValueChange = {
                    emailField.value = it
                    onEmailChanged(it.text)
                },
                placeholder = "",
                isError = emailError != null,
                isEnabled = state.emailEditable,
                isReadOnly = !state.emailEditable,
                supportingText = emailError,
                trailingIcon = if (state.emailEditable) {
                    // The clear icon appears only for an editable email; clicking it empties the
                    // local field and dispatches an empty string so the store stays in step.
                    painterResource(stg.design.components.R.drawable.cancel)
                } else {
                    // Without an icon, a non-editable email offers no way to clear it.
                    null
                },
                onEndIconClick = {
                    emailField.value = emailField.value.copy(text = "")
                    onEmailChanged("")
                },
                source = emailSource,
                label = stringResource(R.string.sw_employees_email_label),
                options = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next,
                ),
                actions = KeyboardActions(
                    onNext = { focusManager.clearFocus() }
                ),
            )

            // Explains to the user why the email field is disabled.
            if (!state.emailEditable) {
                SolvatecInformers.Information(
                    text = stringResource(R.string.sw_employees_email_not_editable_tip),
                    leadingIcon = painterResource(stg.design.components.R.drawable.information)
                )
            }

            LaunchedEffect(Unit) {
                // Runs once, using the phone number from first composition: an empty or short
                // value such as "7" puts focus on the phone field, while an existing 11-digit
                // number leaves focus alone.
                if (phoneNumber.length <= 5) requester.requestFocus()
            }
        }
    }
}

@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme {
        // Fixed editable state with no errors and no-op callbacks; the 11-digit phone number means
        // the initial autofocus does not fire.
        Main(
            state = ContactEditViewState(
                phoneNumber = "70000000000",
                email = "user@mail.example",
                emailEditable = true,
                emailError = null,
                phoneNumberError = null,
                completeButtonVisible = true,
                completeButtonEnabled = true,
            ),
            onEmailChanged = { },
            onPhoneNumberChanged = { },
            onPhoneNumberFocusChanged = { },
            onEmailFocusChanged = { },
            onComplete = { },
            onBack = { },
        )
    }
}

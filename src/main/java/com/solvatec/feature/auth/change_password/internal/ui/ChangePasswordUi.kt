/*
 * Renders the change-password screen from a component's state and turns user input into messages
 * sent back to that component. ChangePasswordUi collects the state and shows either a full-screen
 * internet error informer or the form in ChangePasswordUiMain. It also overlays an error bottom
 * sheet whenever the state carries one. ChangePasswordUiMain owns the typed text and a shared
 * touched flag, and reports through two callbacks: onValidate on focus changes after the first
 * focus, and onSubmit from the keyboard Done action or the button. Error text comes back only
 * through the two error parameters, so shown errors depend on the component updating its state.
 */
package com.solvatec.feature.auth.change_password.internal.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.auth.AuthFeatureApi
import com.solvatec.feature.auth.R
import com.solvatec.feature.auth.change_password.internal.feature.ExternalChangePasswordMsg
import com.solvatec.feature.auth.common.AuthAnalyticEvent

import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

@Composable
fun ChangePasswordUi(
    component: AuthFeatureApi.ChangePasswordComponent
) {
    // collectAsState ties recomposition to the state flow, so every new state re-runs this
    // function and re-evaluates the branches below.
    val state = component.state.collectAsState().value

    // The informer replaces the form entirely, so the text remembered inside ChangePasswordUiMain
    // leaves composition and starts empty again when the form returns.
    if (state.isInternetError) {
        SolvatecInformers.InternetError(
            title = stringResource(R.string.sw_auth_internet_error),
            text = stringResource(R.string.sw_auth_check_internet),
            buttonText = stringResource(R.string.sw_auth_refresh),
            onButtonClick = { component.dispatch(ExternalChangePasswordMsg.Refresh) }
        )
    } else {
        // Submitting dispatches Validate before ChangePassword, in that order and with the same
        // two strings; onValidate sends only Validate.
        ChangePasswordUiMain(
            passwordError = state.passwordErrorDescription,
            repeatPasswordError = state.repeatPasswordErrorDescription,
            onValidate = { password, repeat ->
                component.dispatch(ExternalChangePasswordMsg.Validate(password, repeat))
            },
            onSubmit = { password, repeat ->
                component.dispatch(ExternalChangePasswordMsg.Validate(password, repeat))
                component.dispatch(ExternalChangePasswordMsg.ChangePassword(password, repeat))
            }
        )
    }

    // This sits outside the branch above, so the sheet can appear over either the informer or the
    // form. It stays as long as bottomSheetErrorMsg is non-null, and its button sends the same
    // Refresh message as the informer.
    state.bottomSheetErrorMsg?.let { data ->
        SolvatecBottomSheetDialogs.ErrorModalInformationSheet(
            title = data.title,
            description = data.description,
            buttonText = data.buttonText,
            onButtonClick = { component.dispatch(ExternalChangePasswordMsg.Refresh) }
        )
    }

    // Keyed on Unit, so the Opened event goes out once when this composable enters composition,
    // not on every state change. It is sent again only if the screen leaves and re-enters
    // composition.
    LaunchedEffect(Unit) {
        component.dispatch(ExternalChangePasswordMsg.ProcessAnalyticEvent(AuthAnalyticEvent.ChangePassword.Opened))
    }
}

@Composable
internal fun ChangePasswordUiMain(
    passwordError: String?,
    repeatPasswordError: String?,
    onSubmit: (String, String) -> Unit,
    onValidate: (String, String) -> Unit,
) {
    val focusManager = LocalFocusManager.current

    // One flag is shared by both fields. It turns true on the first focus of either field, and
    // from then on any focus change of either field calls onValidate, so no validation is
    // requested before the user enters the form.
    val passwordIsTouched = remember { mutableStateOf(false) }

    // The text lives here, not in the component; the component sees the values only when
    // onValidate or onSubmit passes them.
    var password by remember { mutableStateOf("") }
    var passwordRepeat by remember { mutableStateOf("") }

    // Tapping empty space clears focus, which fires the fields' onFocusChanged and so triggers
    // validation once the form has been touched.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) { detectTapGestures { focusManager.clearFocus() } },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(stg.design.components.R.drawable.logo_solvatec),
                contentDescription = null,
                modifier = Modifier
                    .size(width = 200.dp, height = 28.dp)
                    .width(200.dp)
                    .align(Alignment.CenterHorizontally)
            )

            Spacer(Modifier.height(40.dp))

            Text(
                text = stringResource(R.string.sw_auth_guess_new_pass),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = DesignSystemTheme.typography.subtitleL,
            )

            Spacer(Modifier.height(24.dp))

            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Any non-null error marks the field as an error and shows the text below it. Done
                // here moves focus down to the repeat field.
                SolvatecInputs.PasswordInput(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            // Trace: focusing the first field only sets the flag. Pressing Next
                            // then fires the first field's blur and the second field's focus, and
                            // both take the else branch, so Validate is dispatched twice with the
                            // same values. The initial unfocused callback on composition sends
                            // nothing because the flag is still false.
                            if (it.isFocused && passwordIsTouched.value.not()) {
                                passwordIsTouched.value = true
                            } else if (passwordIsTouched.value) {
                                onValidate(password, passwordRepeat)
                            }
                        },
                    password = password,
                    onValueChange = { password = it },
                    placeholder = stringResource(R.string.sw_auth_password),
                    isError = passwordError != null,
                    supportingText = passwordError,
                    onDone = { focusManager.moveFocus(FocusDirection.Down) },
                    imeAction = ImeAction.Next,
                )

                // This field uses the same touched logic as the first. Its Done action clears
                // focus before submitting, so once the form is touched, the blur also requests
                // validation.
                SolvatecInputs.PasswordInput(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            if (it.isFocused && passwordIsTouched.value.not()) {
                                passwordIsTouched.value = true
                            } else if (passwordIsTouched.value) {
                                onValidate(password, passwordRepeat)
                            }
                        },
                    password = passwordRepeat,
                    onValueChange = { passwordRepeat = it },
                    placeholder = stringResource(R.string.sw_auth_confirm_pass),
                    isError = repeatPasswordError != null,
                    supportingText = repeatPasswordError,
                    onDone = {
                        focusManager.clearFocus()
                        onSubmit(password, passwordRepeat)
                    },
                )
            }

            Spacer(Modifier.height(32.dp))

            // The button follows the same path as Done on the repeat field, so the button and the
            // keyboard submit the same way.
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.sw_auth_change_pass),
                sizes = ButtonSizes.Primary.Large,
                onClick = {
                    focusManager.clearFocus()
                    onSubmit(password, passwordRepeat)
                }
            )
        }
    }
}

/**
 * Fixed error strings render both fields in their error state with supporting text; the callbacks
 * do nothing.
 */
@Preview
@Composable
private fun ChangePasswordUiPreview() {
    SolvatecTheme {
        ChangePasswordUiMain(
            passwordError = "Password error",
            repeatPasswordError = "Repeat password error",
            onSubmit = { _, _ -> },
            onValidate = { _, _ -> }
        )
    }
}

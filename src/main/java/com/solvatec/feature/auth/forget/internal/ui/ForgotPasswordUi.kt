/*
 * Renders the password-recovery screen from the component's state and turns user actions into
 * ForgotExternalMsg dispatches. ForgotPasswordUi collects the state flow and shows either an
 * internet-error informer or the ForgotMain form. While isLinkSent is true it also shows the
 * LinkSentInfo bottom sheet. ForgotMain keeps the typed email in local remembered state and passes
 * it up only through onValidate and onGetLink. The component therefore sees the address only on a
 * focus change, the keyboard action or a button press, and it returns any error text as
 * errorDescription.
 */
package com.solvatec.feature.auth.forget.internal.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.auth.AuthFeatureApi
import com.solvatec.feature.auth.R
import com.solvatec.feature.auth.common.AuthAnalyticEvent
import com.solvatec.feature.auth.forget.internal.feature.ForgotExternalMsg

import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

@Composable
fun ForgotPasswordUi(component: AuthFeatureApi.ForgotPasswordFeatureComponent) {
    // collectAsState recomposes this function on each new state emission, so both branches below
    // always reflect the latest value.
    val state = component.state.collectAsState().value
    // The informer replaces the form. When ForgotMain leaves composition its remembered email is
    // dropped, so after Refresh the field starts empty.
    if (state.isInternetError) {
        SolvatecInformers.InternetError(
            title = stringResource(R.string.sw_auth_internet_error),
            text = stringResource(R.string.sw_auth_check_internet),
            buttonText = stringResource(R.string.sw_auth_refresh),
            onButtonClick = { component.dispatch(ForgotExternalMsg.Refresh) }
        )
    } else {
        ForgotMain(
            errorDescription = state.errorDescription,
            onClose = { component.dispatch(ForgotExternalMsg.Close) },
            onGetLink = {
                component.dispatch(ForgotExternalMsg.Validate(it))
                component.dispatch(ForgotExternalMsg.GetLink(it))
                component.dispatch(ForgotExternalMsg.ProcessAnalyticEvent(AuthAnalyticEvent.RemindPassword.GetLinkPressed))
            },
            onValidate = { component.dispatch(ForgotExternalMsg.Validate(it)) }
        )
    }

    // This check sits outside the if/else, so the sheet can appear over either the form or the
    // internet-error informer.
    if (state.isLinkSent) {
        // Keyed on Unit, the effect runs once each time this branch enters composition. LinkSent
        // is therefore logged once per transition of isLinkSent to true, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            component.dispatch(ForgotExternalMsg.ProcessAnalyticEvent(
                AuthAnalyticEvent.RemindPassword.LinkSent))
        }
        // The button and a dismissal of the sheet both dispatch IsClear.
        LinkSentInfo(
            onClickIsClear = { component.dispatch(ForgotExternalMsg.IsClear) }
        )
    }
}

@Composable
internal fun ForgotMain(
    errorDescription: String?,
    onClose: () -> Unit,
    onGetLink: (String) -> Unit,
    onValidate: (String) -> Unit,
) {
    val email = remember { mutableStateOf("") }
    // Tracks whether the field has ever gained focus. The initial not-focused callback does
    // nothing; first focus sets this flag. After that, every focus change calls onValidate,
    // whether focus is lost or regained.
    val emailFocused = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // Tapping anywhere outside the input clears focus
    Column(modifier = Modifier
        .fillMaxSize()
        .pointerInput(Unit) {
            // Clearing focus here fires the field's onFocusChanged, which validates the current
            // email.
            detectTapGestures(onTap = { focusManager.clearFocus() })
        }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        SolvatecTopBars.TopNavigationLeft(
            title = stringResource(R.string.sw_auth_password_recovery),
            modifier = Modifier,
            onClick = onClose
        )
        Column(modifier = Modifier
            .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(R.string.sw_auth_send_recovery_link),
                style = DesignSystemTheme.typography.bodyM,
                color = DesignSystemTheme.colors.surface.black
            )
            SolvatecInputs.EmailInput(
                login = email.value,
                onValueChange = { email.value = it },
                onEndIconClick = { email.value = "" },
                placeholder = stringResource(R.string.sw_auth_auth_email),
                modifier = Modifier.onFocusChanged { focused ->
                    if (focused.isFocused && !emailFocused.value) emailFocused.value = true
                    else if (emailFocused.value) onValidate(email.value)
                },
                isError = errorDescription != null,
                supportingText = errorDescription,
                onNext = {
                    focusManager.clearFocus()
                    onGetLink(email.value)
                }
            )
            // Has the same ordering as the keyboard action: clearing focus may trigger validation
            // before the link request.
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.sw_auth_get_link),
                sizes = ButtonSizes.Primary.Large,
                onClick = {
                    focusManager.clearFocus()
                    onGetLink(email.value)
                }
            )
        }
    }
}

@Composable
private fun LinkSentInfo(onClickIsClear: () -> Unit) {
    // Dismissing the sheet calls the same callback as the button, so the component handles both
    // exits identically.
    SolvatecBottomSheetDialogs.ModalSelect(
        onDismissRequest = onClickIsClear
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.sw_auth_link_sent),
                    style = DesignSystemTheme.typography.titleXS,
                    color = DesignSystemTheme.colors.text.highestContrast,
                )
                Text(
                    text = stringResource(R.string.sw_auth_check_email),
                    style = DesignSystemTheme.typography.bodyM,
                    color = DesignSystemTheme.colors.text.highestContrast,
                )
            }
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.sw_auth_is_clear),
                sizes = ButtonSizes.Primary.Large,
                onClick = onClickIsClear
            )
        }
    }
}

@Preview
@Composable
private fun ForgotPreview() {
    // The theme wrapper has empty content, so this preview renders nothing from the screen.
    SolvatecTheme {  }
}

/*
 * Renders the pass code screen from a Store's view state and turns each user action into a
 * PassCodeExternalMsg sent back to that store. PassCodeUi collects the state and hands it, with
 * callbacks that dispatch, to Main, which lays out an optional back top bar and the
 * PinCodeKeyBoard. The only state held in the UI itself is whether the confirmation sheet for a
 * forgotten code is open. The store hears OnForgot only after the user confirms in BottomSheet.
 */
package today.solvatec.feature.pin_code.passcode.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

import today.solvatec.feature.pin_code.common.ui.PinCodeKeyBoard
import today.solvatec.feature.pin_code.passcode.store.PassCodeExternalMsg
import today.solvatec.feature.pin_code.passcode.store.PassCodeViewState
import today.solvatec.feature.sw_pin_code.R

/**
 * Connects the store to the stateless Main, with each callback dispatching exactly one message;
 * for example, tapping 7 on the keyboard dispatches OnNumberEntered(7).
 */
@Composable
fun PassCodeUi(store: Store<PassCodeViewState, PassCodeExternalMsg>) {
    // Delegated read of the store's state flow, so every new view state recomposes Main with fresh
    // values.
    val viewState by store.state.collectAsState()
    Main(
        state = viewState,
        onBack = { store.dispatch(PassCodeExternalMsg.OnClose) },
        onReset = { store.dispatch(PassCodeExternalMsg.OnReset) },
        onNumber = { store.dispatch(PassCodeExternalMsg.OnNumberEntered(it)) },
        onFingerPrint = { store.dispatch(PassCodeExternalMsg.OnFingerPrint) },
        onForgot = { store.dispatch(PassCodeExternalMsg.OnForgot) },
        onErrorAnimationComplete = { store.dispatch(PassCodeExternalMsg.OnAnimationFinish) }
    )
}

/**
 * Takes plain state and lambdas rather than the store, so it can be driven without a Store; it
 * owns only the remembered sheet flag, which is lost if Main leaves composition.
 */
@Composable
internal fun Main(
    state: PassCodeViewState,
    onBack: () -> Unit,
    onReset: () -> Unit,
    onNumber: (Int) -> Unit,
    onFingerPrint: () -> Unit,
    onForgot: () -> Unit,
    onErrorAnimationComplete: () -> Unit
) {
    // "Forgot" first asks for confirmation in a bottom sheet
    var forgotBottomSheet by remember { mutableStateOf(false) }
    // The top bar with its back icon is shown only when enableBack is true. The fingerprint icon
    // is resolved and then turned into null by takeIf when biometricAvailable is false.
    DesignSystemScaffold(
        topBar = {
            if (state.pinCodeConfig.enableBack) {
                // The title is null, so the bar carries only the back icon, and its click goes
                // straight to onBack, which dispatches OnClose.
                SolvatecTopBars.TopNavigationLeft(
                    title = null,
                    painter = painterResource(stg.design.components.R.drawable.ic_nav_back),
                    showDivider = false,
                    onClick = onBack
                )
            }
        },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The forgot click never reaches the store here; it only sets the local flag that
                // opens the sheet below. The end of the error animation is reported through
                // onErrorAnimationComplete, and onLeftClick is passed even when leftIcon is null.
                PinCodeKeyBoard(
                    title = state.pinCodeConfig.title,
                    currentPin = state.pinCode,
                    isError = state.error,
                    showForgot = state.pinCodeConfig.forgotAvailable,
                    leftIcon = painterResource(stg.design.components.R.drawable.fingerprint)
                        .takeIf { state.pinCodeConfig.biometricAvailable },
                    showReset = state.resetEnable,
                    onNumber = onNumber,
                    onReset = onReset,
                    onErrorAnimationComplete = onErrorAnimationComplete,
                    onLeftClick = onFingerPrint,
                    onForgotClick = { forgotBottomSheet = true }
                )
            }
            if (forgotBottomSheet) {
                // Exit clears the flag and then calls onForgot, so the sheet closes as OnForgot is
                // dispatched; Cancel only clears the flag and sends nothing.
                BottomSheet(
                    onCancel = { forgotBottomSheet = false },
                    onExit = {
                        forgotBottomSheet = false
                        onForgot()
                    }
                )
            }
        }
    )
}

@Composable
private fun BottomSheet(onCancel: () -> Unit, onExit: () -> Unit) {
    // Dismissing the modal outside its buttons calls onCancel, so it ends the same way as the
    // Cancel button.
    SolvatecBottomSheetDialogs.Modal(
        onDismissRequest = onCancel,
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The title and text sit 8 dp apart, with 8 dp bottom padding added to the 16 dp gap
            // before the buttons.
            Column(
                modifier = Modifier.padding(bottom = 8.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    text = stringResource(id = R.string.sw_pin_code_reset_pin_exit),
                    style = DesignSystemTheme.typography.titleXS,
                )
                Text(
                    text = stringResource(id = R.string.sw_pin_code_after_exit),
                    style = DesignSystemTheme.typography.bodyM,
                )
            }
            // Both buttons take weight 1f, so they split the row width equally after the 16 dp
            // gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                SolvatecButtons.Outline(
                    text = stringResource(id = R.string.sw_pin_code_cancel),
                    modifier = Modifier.weight(1f),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onCancel,
                )
                SolvatecButtons.Primary(
                    text = stringResource(id = R.string.sw_pin_code_exit),
                    modifier = Modifier.weight(1f),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onExit,
                )
            }
        }
    }
}


/*
 * Renders the two steps of setting a PIN, entering it and repeating it, from one shared store.
 * Each public composable reads its own part of the view state (pin, reset flag, title) and binds
 * keyboard callbacks that dispatch its step's messages. Both hand everything to Main, which lays
 * out the top bar and the pin keyboard. On entering composition, each screen dispatches its own
 * opened message.
 */
package today.solvatec.feature.pin_code.set.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.theme.DesignSystemScaffold

import today.solvatec.feature.pin_code.common.ui.PinCodeKeyBoard
import today.solvatec.feature.pin_code.set.store.SetPinCodeMsg
import today.solvatec.feature.pin_code.set.store.SetPinCodeViewState
import today.solvatec.feature.sw_pin_code.R

@Composable
fun SetPinCodeUi(
    store: Store<SetPinCodeViewState, SetPinCodeMsg>,
) {
    // collectAsState recomposes the screen each time the store emits a new view state.
    val state by store.state.collectAsState()
    val title = state.titleFirstScreen
    val pin = state.firstPin
    val resetEnable = state.resetFirstEnable
    // Keying remember on store keeps the same lambda instances across recompositions and makes new
    // ones only if a different store is passed.
    val onClose = remember(store) { { store.dispatch(SetPinCodeMsg.OnClose) } }
    val onReset = remember(store) { { store.dispatch(SetPinCodeMsg.OnResetFirst) } }
    val onNumber = remember(store) {
        { number: Int ->
            store.dispatch(SetPinCodeMsg.NumberEnteredFirst(number))
        }
    }
    // The first screen has no error state, so nothing to do after the animation
    val onErrorAnimationComplete = remember {
        { Unit }
    }
    Main(
        state = state,
        title = title,
        pin = pin,
        resetEnable = resetEnable,
        onBack = onClose,
        onReset = onReset,
        onNumber = onNumber,
        onErrorAnimationComplete = onErrorAnimationComplete,
    )
    // LaunchedEffect(Unit) runs once when the screen enters composition and not on recompositions,
    // so OnOpenedFirst is sent again only if the screen leaves and re-enters composition.
    LaunchedEffect(Unit) { store.dispatch(SetPinCodeMsg.OnOpenedFirst) }
}

@Composable
fun RepeatPinCodeUi(
    store: Store<SetPinCodeViewState, SetPinCodeMsg>,
) {
    val state by store.state.collectAsState()
    // Unlike the first screen, whose title comes from the state, the repeat title is a fixed
    // string resource.
    val title = stringResource(R.string.sw_pin_code_repeat)
    val pin = state.secondPin
    val resetEnable = state.resetSecondEnable
    val onClose = remember(store) { { store.dispatch(SetPinCodeMsg.OnCloseRepeat) } }
    val onReset = remember(store) { { store.dispatch(SetPinCodeMsg.OnResetSecond) } }
    val onNumber = remember(store) {
        { number: Int ->
            store.dispatch(SetPinCodeMsg.NumberEnteredSecond(number))
        }
    }
    // Unlike the first screen's no-op, the end of the error animation is reported to the store
    // here.
    val onErrorAnimationFinish =
        remember(store) { { store.dispatch(SetPinCodeMsg.OnErrorAnimationFinish) } }

    Main(
        state = state,
        title = title,
        pin = pin,
        resetEnable = resetEnable,
        onBack = onClose,
        onReset = onReset,
        onNumber = onNumber,
        onErrorAnimationComplete = onErrorAnimationFinish,
    )
    // Sent once per entry into composition, as on the first screen.
    LaunchedEffect(Unit) { store.dispatch(SetPinCodeMsg.OnOpenedRepeat) }
}

/**
 * Both screens share this layout, with the caller supplying the pin, title and callbacks. The top
 * bar gets a null title, so the title is shown only inside the keyboard.
 */
@Composable
private fun Main(
    state: SetPinCodeViewState,
    title: String,
    pin: String,
    resetEnable: Boolean,
    onBack: () -> Unit,
    onReset: () -> Unit,
    onNumber: (Int) -> Unit,
    onErrorAnimationComplete: () -> Unit,
) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(title = null, onClick = onBack)
        },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                contentAlignment = Alignment.BottomCenter,
            ) {
                // The error flag is read from the shared state on both screens. The forgot option
                // is always hidden and the left icon is always absent. Reset appears only when the
                // caller's flag allows it.
                PinCodeKeyBoard(
                    title = title,
                    currentPin = pin,
                    isError = state.isError,
                    showForgot = false,
                    leftIcon = null,
                    showReset = resetEnable,
                    onNumber = onNumber,
                    onReset = onReset,
                    onErrorAnimationComplete = onErrorAnimationComplete,
                )
            }
        },
    )
}

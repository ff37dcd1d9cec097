/*
 * Shows the passcode screen's Main composable in the Compose preview with a fixed view state and
 * empty callbacks, so the layout renders without a running store.
 */
package today.solvatec.feature.pin_code.passcode.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.solvatec.core.stores.PinCodeConfig

import today.solvatec.feature.pin_code.passcode.store.PassCodeViewState

@Preview(
    name = "Mode Auth",
)
/**
 * The state holds an empty pinCode, with error and resetEnable false, and sets every flag in the
 * config to true.
 */
@Composable
internal fun PassCodeUiPreview(): Unit = Main(
    state = PassCodeViewState(
        pinCodeConfig = PinCodeConfig(
            title = "Введите код-пароль",
            enableBack = true,
            forgotAvailable = true,
            biometricAvailable = true,
        ),
        pinCode = "",
        error = false,
        resetEnable = false
    ),
    onBack = {},
    onReset = {},
    onNumber = {},
    onFingerPrint = {},
    onForgot = {},
    onErrorAnimationComplete = {},
)

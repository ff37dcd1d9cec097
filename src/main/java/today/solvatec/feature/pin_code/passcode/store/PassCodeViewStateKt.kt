/*
 * Maps store state to view state, copying the fields and enabling reset only when at least one
 * digit is typed.
 */
package today.solvatec.feature.pin_code.passcode.store

import io.github.quarito.keemun.core.StateTransform

fun passCodeStateTransform(): StateTransform<PassCodeState, PassCodeViewState> = StateTransform { state ->
    PassCodeViewState(
        pinCodeConfig = state.pinCodeConfig,
        pinCode = state.pinCode,
        error = state.error,
        resetEnable = state.pinCode.isNotEmpty()
    )
}

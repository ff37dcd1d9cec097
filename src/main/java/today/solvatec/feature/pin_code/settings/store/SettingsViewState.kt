/*
 * Projects store state into view state by copying both fingerprint flags one-to-one. Each call to
 * settingsStateTransform builds a new transform.
 */
package today.solvatec.feature.pin_code.settings.store

import io.github.quarito.keemun.core.StateTransform

data class SettingsViewState(
    val isFingerPrintOn: Boolean,
    val isFingerPrintAvailable: Boolean
)

fun settingsStateTransform(): StateTransform<SettingsState, SettingsViewState> {
    return StateTransform { state ->
        SettingsViewState(
            isFingerPrintAvailable = state.isFingerPrintAvailable,
            isFingerPrintOn = state.isFingerPrintOn,
        )
    }
}

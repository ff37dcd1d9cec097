/*
 * Outcomes the set-PIN flow emits: success, opening or closing the repeat step, and closing.
 */
package today.solvatec.feature.pin_code.set.store

sealed class SetPinCodeOutputEvent {
    data object Success : SetPinCodeOutputEvent()
    data object OpenRepeat : SetPinCodeOutputEvent()
    data object CloseRepeat : SetPinCodeOutputEvent()
    data object Close : SetPinCodeOutputEvent()
}

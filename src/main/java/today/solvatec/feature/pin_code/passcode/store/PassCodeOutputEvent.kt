/*
 * Closed set of three outcomes, emitted through the SendOutputEvent effect.
 */
package today.solvatec.feature.pin_code.passcode.store

sealed class PassCodeOutputEvent {
    data object Success : PassCodeOutputEvent()
    data object Exit : PassCodeOutputEvent()
    data object Close : PassCodeOutputEvent()

}

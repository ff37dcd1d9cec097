/*
 * Result messages carrying updated PinCodeStore data or the Boolean outcome of a pin check, typed
 * as PassCodeMsg.
 */
package today.solvatec.feature.pin_code.passcode.store

import com.solvatec.core.persistent_data.strores.PinCodeStore

sealed class PassCodeInternalMsg : PassCodeMsg {
    data class PinCodeUpdated(val data: PinCodeStore): PassCodeInternalMsg()
    data class PinCodeChecked(val isRight: Boolean): PassCodeInternalMsg()
}

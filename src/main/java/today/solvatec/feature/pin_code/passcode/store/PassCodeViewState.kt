/*
 * Display-ready pin screen data, derived from PassCodeState by the transform.
 */
package today.solvatec.feature.pin_code.passcode.store

import com.solvatec.core.stores.PinCodeConfig

data class PassCodeViewState(
    val pinCodeConfig: PinCodeConfig,
    val pinCode: String,
    val error: Boolean,
    val resetEnable: Boolean
)

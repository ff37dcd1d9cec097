/*
 * Holds pin screen state: typed digits, expected stored value, error flag and configuration.
 */
package today.solvatec.feature.pin_code.passcode.store

import com.solvatec.core.stores.PinCodeConfig

data class PassCodeState(
    val rightPinCode: Int? = null,
    val pinCode: String = "",
    val error: Boolean = false,
    val pinCodeConfig: PinCodeConfig
)

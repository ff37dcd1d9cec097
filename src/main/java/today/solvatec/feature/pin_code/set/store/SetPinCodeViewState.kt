/*
 * Holds what the PIN-setting screen renders: both entered PINs, error flag, reset flags and the
 * title.
 */
package today.solvatec.feature.pin_code.set.store

data class SetPinCodeViewState(
    val isError: Boolean,
    val firstPin: String,
    val secondPin: String,
    val resetFirstEnable: Boolean,
    val resetSecondEnable: Boolean,
    val titleFirstScreen: String,
)

/*
 * Inputs to the two-step PIN setup: the first and repeat entries each have their own open, number
 * and reset messages, plus shared close and error-animation-finish messages.
 */
package today.solvatec.feature.pin_code.set.store

sealed class SetPinCodeMsg {
    data object OnCloseRepeat : SetPinCodeMsg()

    data object OnOpenedFirst : SetPinCodeMsg()

    data class NumberEnteredFirst(val number: Int) : SetPinCodeMsg()

    data object OnResetFirst : SetPinCodeMsg()

    data object OnOpenedRepeat : SetPinCodeMsg()

    data class NumberEnteredSecond(val number: Int) : SetPinCodeMsg()

    data object OnResetSecond : SetPinCodeMsg()

    data object OnClose : SetPinCodeMsg()

    data object OnErrorAnimationFinish : SetPinCodeMsg()
}

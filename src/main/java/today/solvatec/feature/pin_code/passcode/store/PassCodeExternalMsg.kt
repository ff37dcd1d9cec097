/*
 * Messages that reach the store from outside; implementing PassCodeMsg lets them be matched
 * alongside the internal messages in one exhaustive when.
 */
package today.solvatec.feature.pin_code.passcode.store

sealed class PassCodeExternalMsg : PassCodeMsg {
    data class OnNumberEntered(
        val number: Int,
    ) : PassCodeExternalMsg()

    data object OnForgot : PassCodeExternalMsg()

    data object OnFingerPrint : PassCodeExternalMsg()

    data object OnReset : PassCodeExternalMsg()

    data object OnOpened : PassCodeExternalMsg()

    data object OnAnimationFinish : PassCodeExternalMsg()

    data object OnClose : PassCodeExternalMsg()
}

/*
 * Drives the pass code screen as a state store, where messages from the UI and messages produced
 * by effects both reduce PassCodeState and emit effects. Typed digits build up pinCode until a
 * full entry triggers CheckPassWord, whose handler answers with PinCodeChecked, which either sets
 * the error flag or emits Success. The expected value comes from ObservePassCode, which start
 * always launches and which keeps feeding PinCodeUpdated into rightPinCode. Output events and
 * analytics leave the store only through the effect handler's callbacks.
 */
package today.solvatec.feature.pin_code.passcode.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.stores.PinCodeConfig
import com.solvatec.core.stores.PinCodeService

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

import today.solvatec.feature.pin_code.common.MaxPinLength
import today.solvatec.feature.pin_code.common.PassCodeAnalytics

val passCodeExternalUpdate: Update<PassCodeState, PassCodeExternalMsg, PassCodeEffect> = Update { msg, state ->
    when (msg) {
        is PassCodeExternalMsg.OnNumberEntered -> {
            // Example: pinCode "12" plus number 3 gives "123", which is kept only while its length
            // stays within MaxPinLength.
            val newPinCode = state.pinCode + msg.number
            // Digits beyond four are ignored; the check runs once four digits are entered
            state.copy(pinCode = if (newPinCode.length <= MaxPinLength) newPinCode else state.pinCode) to setOfNotNull(
                if (newPinCode.length == MaxPinLength) {
                    // The effect carries the newly built string rather than state.pinCode, so the
                    // check sees the just-completed entry.
                    PassCodeEffect.CheckPassWord(newPinCode, (state.rightPinCode ?: 0))
                } else {
                    null
                }
            )
        }
        // Removes the last typed digit; on an empty pinCode dropLast returns an empty string, so
        // nothing fails.
        PassCodeExternalMsg.OnReset -> state.copy(pinCode = state.pinCode.dropLast(1)) to setOf()
        PassCodeExternalMsg.OnForgot -> state to setOf(
            PassCodeEffect.SendOutputEvent(PassCodeOutputEvent.Exit),
            PassCodeEffect.SendAnalytics(PassCodeAnalytics.PassCodeScreen.ForgotPressed)
        )
        PassCodeExternalMsg.OnClose -> state to setOf(PassCodeEffect.SendOutputEvent(PassCodeOutputEvent.Close))
        PassCodeExternalMsg.OnFingerPrint -> state to setOfNotNull(
            if (state.pinCodeConfig.biometricAvailable) PassCodeEffect.ShowBiometric else null
        )
        // After a wrong entry the error stays visible until the animation ends, and then digits
        // and error are cleared together so typing starts over.
        PassCodeExternalMsg.OnAnimationFinish -> state.copy(pinCode = "", error = false) to setOfNotNull(
            if (state.pinCodeConfig.analyticsMode == PinCodeConfig.Analytics.CHANGING) {
                PassCodeEffect.SendAnalytics(
                    PassCodeAnalytics.PassCodeScreen.CurrentOpened(PassCodeAnalytics.PassCodeScreen.ChangePasscodeActionType.INCORRECT_PASSWORD)
                )
            } else {
                null
            }
        )
        // The when over analyticsMode covers both values, so exactly one opened event is logged
        // each time.
        PassCodeExternalMsg.OnOpened -> state to setOf(
            when (state.pinCodeConfig.analyticsMode) {
                PinCodeConfig.Analytics.ENTERING -> PassCodeEffect.SendAnalytics(PassCodeAnalytics.PassCodeScreen.Opened)
                PinCodeConfig.Analytics.CHANGING -> PassCodeEffect.SendAnalytics(
                    PassCodeAnalytics.PassCodeScreen.CurrentOpened(PassCodeAnalytics.PassCodeScreen.ChangePasscodeActionType.OLD_PASSWORD)
                )
            }
        )
    }
}

val passCodeInternalUpdate: Update<PassCodeState, PassCodeInternalMsg, PassCodeEffect> = Update { msg, state ->
    when (msg) {
        is PassCodeInternalMsg.PinCodeChecked -> state.copy(error = !msg.isRight) to setOfNotNull(
            if (msg.isRight) PassCodeEffect.SendOutputEvent(PassCodeOutputEvent.Success) else null
        )
        is PassCodeInternalMsg.PinCodeUpdated -> state.copy(rightPinCode = msg.data.pinCode) to setOf()
    }
}

typealias PassCodeStoreParams = StoreParams<PassCodeState, PassCodeMsg, PassCodeEffect>

internal fun passCodeStoreParams(
    effectHandler: EffectHandler<PassCodeEffect, PassCodeInternalMsg>,
    pinCodeConfig: PinCodeConfig
): PassCodeStoreParams {
    // Start keeps a restored state if one is given, or else builds a fresh one, but the biometric
    // prompt is decided from the passed config rather than the restored state's. Update sends each
    // message to its reducer by kind, and any other PassCodeMsg subtype stops with error.
    return StoreParams(
        start = Start { state ->
            (state ?: PassCodeState(pinCodeConfig = pinCodeConfig)) to setOfNotNull(
                if (pinCodeConfig.biometricAvailable) PassCodeEffect.ShowBiometric else null,
                PassCodeEffect.ObservePassCode
            )
        },
        update = Update { msg, state ->
            when (msg) {
                is PassCodeExternalMsg -> passCodeExternalUpdate(msg, state)
                is PassCodeInternalMsg -> passCodeInternalUpdate(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler)
    )
}

internal fun passCodeEffectHandler(
    pinCodeService: PinCodeService,
    analyticsService: AnalyticsService,
    outPut: (PassCodeOutputEvent) -> Unit
) = EffectHandler<PassCodeEffect, PassCodeInternalMsg> { _, effect, dispatch ->
    when (effect) {
        // The stored pin code is compared as the hash of the entered one
        is PassCodeEffect.CheckPassWord -> dispatch(
            PassCodeInternalMsg.PinCodeChecked(effect.right == effect.current.hashCode())
        )
        // collect suspends for as long as the flow emits, so each new stored pin replaces
        // rightPinCode through PinCodeUpdated.
        PassCodeEffect.ObservePassCode -> pinCodeService.observePinCode().collect {
            dispatch(PassCodeInternalMsg.PinCodeUpdated(it))
        }
        is PassCodeEffect.SendOutputEvent -> outPut(effect.event)
        // A successful biometric check sends Success straight to the output without going through
        // the store state, and the failure callback does nothing.
        PassCodeEffect.ShowBiometric -> pinCodeService.showFingerPrint({ outPut(PassCodeOutputEvent.Success) }, {})
        is PassCodeEffect.SendAnalytics -> analyticsService.log(effect.event)
    }
}

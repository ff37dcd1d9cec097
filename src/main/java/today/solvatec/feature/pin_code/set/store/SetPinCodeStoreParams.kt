/*
 * Builds the PIN-setting store from a pure update function, a start function and one effect
 * handler. Each message yields a new SetPinCodeState plus a set of effects. The update never calls
 * services itself; the handler turns its effects into output events, PIN storage, notifications
 * and analytics. The flow runs in order: the first PIN is entered, an OpenRepeat output follows
 * once it fills, then the second PIN is checked against it. A mismatch sets error until the UI
 * reports that its error animation has finished.
 */
package today.solvatec.feature.pin_code.set.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.stores.PinCodeService

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

import stg.design.components.components.snackbar.SolvatecSnackbarLayout

import today.solvatec.feature.pin_code.common.MaxPinLength
import today.solvatec.feature.pin_code.common.PassCodeAnalytics
import today.solvatec.feature.sw_pin_code.R

public val setPinCodeExternalUpdate: Update<SetPinCodeState, SetPinCodeMsg, SetPinCodeEffect> = Update { msg, state ->
    when (msg) {
        is SetPinCodeMsg.NumberEnteredSecond -> when {
            // The completing digit is checked only when the first PIN is full and the second
            // already holds three characters, e.g. second "123" plus "4" gives "1234", which is
            // compared with the first PIN.
            state.firstPinCode.length == MaxPinLength && state.secondPinCode.length == 3 -> {
                val newSecondPin = state.secondPinCode + msg.number
                val isEqual = (state.firstPinCode == newSecondPin)
                val isError = !isEqual
                val messageRes = when (state.mode) {
                    SettingMode.CHANGE -> R.string.sw_pin_code_is_changed
                    SettingMode.SET -> R.string.sw_pin_code_is_set
                }
                // takeIf turns each effect into null when the PINs differ, and setOfNotNull drops
                // those nulls, so a mismatch only sets error and emits nothing.
                state.copy(secondPinCode = newSecondPin, error = isError) to setOfNotNull(
                    SetPinCodeEffect.SendNotification(
                        notification = InAppNotificationService.Message(
                            titleId = messageRes,
                            notificationType = SolvatecSnackbarLayout.NotificationType.Approve(),
                        ),
                    ).takeIf { isEqual },
                    SetPinCodeEffect.SetPin(pin = newSecondPin).takeIf { isEqual },
                    SetPinCodeEffect.SendOutputEvent(event = SetPinCodeOutputEvent.Success).takeIf { isEqual },
                    SetPinCodeEffect.SendAnalytics(PassCodeAnalytics.Settings.BannerPasswordConnected).takeIf {
                        // The connected-password banner event is logged only for a first-time set,
                        // not for a change.
                        isEqual && state.mode == SettingMode.SET
                    }
                )
            }
            else -> state.copy(
                secondPinCode = state.secondPinCode + msg.number,
            ) to emptySet()
        }
        is SetPinCodeMsg.NumberEnteredFirst -> state.copy(
            firstPinCode = when {
                // A digit is ignored once the first PIN reaches MaxPinLength.
                state.firstPinCode.length < MaxPinLength -> state.firstPinCode + msg.number
                else -> state.firstPinCode
            },
        ) to setOfNotNull(
            SetPinCodeEffect.SendOutputEvent(event = SetPinCodeOutputEvent.OpenRepeat).takeIf {
                // Uses the length before appending, so OpenRepeat fires only for the digit that
                // fills the PIN; further digits on a full PIN do not fire it again.
                state.firstPinCode.count() + 1 == MaxPinLength
            }
        )
        SetPinCodeMsg.OnClose -> state to setOf(
            SetPinCodeEffect.SendOutputEvent(event = SetPinCodeOutputEvent.Close),
        )
        // dropLast on an empty PIN returns an empty string, so extra backspaces are harmless.
        SetPinCodeMsg.OnResetFirst -> state.copy(
            firstPinCode = state.firstPinCode.dropLast(1),
        ) to emptySet()
        SetPinCodeMsg.OnResetSecond -> state.copy(
            secondPinCode = state.secondPinCode.dropLast(1),
        ) to emptySet()
        // Clears the wrong second PIN here rather than at the mismatch, so the UI can show the
        // error with the digits still in place.
        SetPinCodeMsg.OnErrorAnimationFinish -> state.copy(
            secondPinCode = "",
            error = false,
        ) to emptySet()
        // Leaving the repeat step discards both entries, so the user starts over from the first
        // PIN.
        SetPinCodeMsg.OnCloseRepeat -> state.copy(
            firstPinCode = "",
            secondPinCode = "",
        ) to setOf(
            SetPinCodeEffect.SendOutputEvent(event = SetPinCodeOutputEvent.CloseRepeat),
        )
        // Picks the screen-opened analytics event by mode; CHANGE tags it as the new-password
        // step.
        SetPinCodeMsg.OnOpenedFirst -> state to setOf(
            when (state.mode) {
                SettingMode.CHANGE -> {
                    SetPinCodeEffect.SendAnalytics(
                        event = PassCodeAnalytics.PassCodeScreen.CurrentOpened(
                            eventType = PassCodeAnalytics.PassCodeScreen.ChangePasscodeActionType.NEW_PASSWORD,
                        )
                    )
                }
                SettingMode.SET -> {
                    SetPinCodeEffect.SendAnalytics(
                        event = PassCodeAnalytics.SettingScreen.Opened,
                    )
                }
            }
        )
        // Same as OnOpenedFirst, but for the repeat step.
        SetPinCodeMsg.OnOpenedRepeat -> state to setOf(
            when (state.mode) {
                SettingMode.CHANGE -> {
                    SetPinCodeEffect.SendAnalytics(
                        event = PassCodeAnalytics.PassCodeScreen.CurrentOpened(
                            eventType = PassCodeAnalytics.PassCodeScreen.ChangePasscodeActionType.REPEAT_PASSWORD,
                        )
                    )
                }
                SettingMode.SET -> {
                    SetPinCodeEffect.SendAnalytics(
                        event = PassCodeAnalytics.SettingScreen.RepeatOpened,
                    )
                }
            }
        )
    }
}

/**
 * A restored state is used as is, keeping its own mode; settingMode applies only to a fresh state.
 */
public fun setPinCodeStoreParams(
    effectHandler: EffectHandler<SetPinCodeEffect, SetPinCodeMsg>,
    settingMode: SettingMode,
): StoreParams<SetPinCodeState, SetPinCodeMsg, SetPinCodeEffect> = StoreParams(
    start = Start { state -> (state ?: SetPinCodeState(mode = settingMode)) to emptySet() },
    update = setPinCodeExternalUpdate,
    effectHandlers = setOf(effectHandler),
)

/**
 * Maps each effect to exactly one call on a service or the output callback, and never sends a
 * message back to the store.
 */
public fun setPinCodeEffectHandler(
    inAppNotificationService: InAppNotificationService,
    pinCodeService: PinCodeService,
    analyticsService: AnalyticsService,
    outPut: (SetPinCodeOutputEvent) -> Unit,
): EffectHandler<SetPinCodeEffect, SetPinCodeMsg> = EffectHandler { effect, _ ->
    when (effect) {
        is SetPinCodeEffect.SendOutputEvent -> outPut(effect.event)
        is SetPinCodeEffect.SetPin -> pinCodeService.setPinCode(effect.pin)
        is SetPinCodeEffect.SendNotification -> inAppNotificationService.send(effect.notification)
        is SetPinCodeEffect.SendAnalytics -> analyticsService.log(effect.event)
    }
}

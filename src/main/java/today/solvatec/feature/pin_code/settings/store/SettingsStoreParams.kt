/*
 * Builds the settings store and its effect handler. Start always issues ObservePassCodeStore. The
 * handler collects observePinCode through PinCodeFetchCollector, and each emission returns as
 * PinCodeFetched. settingsInternalUpdate copies that value's fingerprintEnable into
 * isFingerPrintOn. External messages never change state here. They only produce effects, such as
 * analytics, output events or a fingerprint toggle, so the visible flag moves only when the
 * pin-code flow re-emits.
 */
package today.solvatec.feature.pin_code.settings.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.stores.PinCodeService
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import today.solvatec.feature.pin_code.common.PassCodeAnalytics

val settingsExternalUpdate = Update<SettingsState, SettingsExternalMsg, SettingsEffect> { msg, state ->
    when (msg) {
        SettingsExternalMsg.ChangePasscode -> state to setOf(
            SettingsEffect.SendAnalytics(PassCodeAnalytics.Settings.ChangePressed),
            SettingsEffect.SendOutputEvent(SettingsOutputEvent.OpenChangePasscode)
        )

        SettingsExternalMsg.DisablePasscode -> state to setOf(
            SettingsEffect.SendAnalytics(PassCodeAnalytics.Settings.DisablePressed),
            SettingsEffect.SendOutputEvent(SettingsOutputEvent.OpenDisablePinCode)
        )

        // The target value is the inverse of the current flag. For example, with isFingerPrintOn
        // false, both effects carry true.
        SettingsExternalMsg.EnterByFingerPrint -> state to setOf(
            SettingsEffect.SendAnalytics(PassCodeAnalytics.Settings.BiometricsPressed(!state.isFingerPrintOn)),
            SettingsEffect.EnableFingerPrint(!state.isFingerPrintOn)
        )

        SettingsExternalMsg.Close -> state to setOf(
            SettingsEffect.SendOutputEvent(SettingsOutputEvent.Close)
        )
    }
}

val settingsInternalUpdate = Update<SettingsState, SettingsInternalMsg, SettingsEffect> { msg, state ->
    when (msg) {
        is SettingsInternalMsg.PinCodeFetched ->
            state.copy(isFingerPrintOn = msg.data.fingerprintEnable) to emptySet()
    }
}

fun settingsStoreParams(
    isFingerPrintEnable: Boolean,
    effectHandler: EffectHandler<SettingsEffect, SettingsInternalMsg>
): StoreParams<SettingsState, SettingsMsg, SettingsEffect> {
    return StoreParams(
        start = Start { state ->
            (state ?: SettingsState(isFingerPrintAvailable = isFingerPrintEnable)) to
                setOf(SettingsEffect.ObservePassCodeStore)
        },
        update = Update { msg: SettingsMsg, state: SettingsState ->
            when (msg) {
                is SettingsExternalMsg -> settingsExternalUpdate.invoke(msg, state)
                is SettingsInternalMsg -> settingsInternalUpdate.invoke(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler)
    )
}

fun settingsEffectHandler(
    pinCodeService: PinCodeService,
    analyticsService: AnalyticsService,
    output: (SettingsOutputEvent) -> Unit,
) = EffectHandler<SettingsEffect, SettingsInternalMsg> { scope, effect, dispatch ->
    when (effect) {
        is SettingsEffect.EnableFingerPrint -> pinCodeService.enableFingerPrint(effect.enable)
        // collect suspends until the flow ends, so this effect keeps dispatching for as long as
        // observePinCode emits.
        SettingsEffect.ObservePassCodeStore -> pinCodeService.observePinCode()
            .collect(PinCodeFetchCollector(dispatch))

        is SettingsEffect.SendAnalytics -> analyticsService.log(effect.event)
        is SettingsEffect.SendOutputEvent -> output(effect.event)
    }
}

/*
 * Builds the pin code screens: each factory method makes a store effect handler whose output
 * events call the navigation callbacks the caller passes in, pairs it with a state transform, and
 * wraps both in a Store class. That Store class delegates to a KeemunComponentConnector bound to a
 * Decompose ComponentContext. The scope's shared services are handed to every handler. The
 * FingerPrint composable writes the fingerprint flag and launches its enable and analytics calls
 * on the scope's coroutine scope. Each nested store class adds composable render functions that
 * pass the store itself to its UI.
 */
package today.solvatec.feature.pin_code

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.stores.PinCodeConfig
import com.solvatec.core.stores.PinCodeService
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import stg.presentation.resource.ResourceManager
import today.solvatec.feature.pin_code.passcode.store.PassCodeMsg
import today.solvatec.feature.pin_code.passcode.store.PassCodeOutputEvent
import today.solvatec.feature.pin_code.passcode.store.PassCodeState
import today.solvatec.feature.pin_code.passcode.store.passCodeEffectHandler
import today.solvatec.feature.pin_code.passcode.store.passCodeStoreParams
import today.solvatec.feature.pin_code.passcode.store.PassCodeViewState
import today.solvatec.feature.pin_code.passcode.store.passCodeStateTransform
import today.solvatec.feature.pin_code.passcode.ui.PassCodeUi
import today.solvatec.feature.pin_code.set.store.SetPinCodeMsg
import today.solvatec.feature.pin_code.set.store.SetPinCodeOutputEvent
import today.solvatec.feature.pin_code.set.store.SetPinCodeState
import today.solvatec.feature.pin_code.set.store.setPinCodeEffectHandler
import today.solvatec.feature.pin_code.set.store.setPinCodeStoreParams
import today.solvatec.feature.pin_code.set.store.SetPinCodeViewState
import today.solvatec.feature.pin_code.set.store.setPinCodeStateTransform
import today.solvatec.feature.pin_code.set.store.SettingMode
import today.solvatec.feature.pin_code.set.ui.RepeatPinCodeUi
import today.solvatec.feature.pin_code.set.ui.SetPinCodeUi
import today.solvatec.feature.pin_code.settings.store.SettingsEffect
import today.solvatec.feature.pin_code.settings.store.SettingsInternalMsg
import today.solvatec.feature.pin_code.settings.store.SettingsMsg
import today.solvatec.feature.pin_code.settings.store.SettingsOutputEvent
import today.solvatec.feature.pin_code.settings.store.SettingsState
import today.solvatec.feature.pin_code.settings.store.settingsEffectHandler
import today.solvatec.feature.pin_code.settings.store.settingsStoreParams
import today.solvatec.feature.pin_code.settings.store.SettingsViewState
import today.solvatec.feature.pin_code.settings.store.settingsStateTransform
import today.solvatec.feature.pin_code.settings.ui.SettingsUi

/**
 * Holds the services that every screen built here shares. pinCodeService and analyticsService are
 * internal, so code elsewhere in the module can reach them; the other services stay private.
 * coroutineScope is used only by FingerPrint. If the caller supplies no scope, it defaults to a
 * new scope on Dispatchers.Default.
 */
class PinCodeFeatureScope(
    internal val pinCodeService: PinCodeService,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default),
    private val resourceManager: ResourceManager,
    private val inAppNotificationService: InAppNotificationService,
    internal val analyticsService: AnalyticsService,
) {

    /**
     * Four caller callbacks cover the four output events, one each. A single SetPin store serves
     * both the set and the repeat screens, so OpenRepeat and CloseRepeat only move navigation
     * while the entered state stays in that one store.
     */
    fun createSetPinCode(
        componentContext: ComponentContext,
        settingMode: SettingMode,
        onClose: () -> Unit,
        onFingerPrint: () -> Unit,
        onCloseRepeat: () -> Unit,
        onRepeat: () -> Unit
    ): SetPin {
        return SetPin(
            componentContext,
            FeatureParams(
                setPinCodeStoreParams(
                    effectHandler = setPinCodeEffectHandler(inAppNotificationService, pinCodeService, analyticsService) { event ->
                        when (event) {
                            SetPinCodeOutputEvent.Close -> onClose()
                            // Completion is reported through onFingerPrint; there is no separate
                            // success callback, so the caller decides what follows a finished
                            // setup.
                            SetPinCodeOutputEvent.Success -> onFingerPrint()
                            SetPinCodeOutputEvent.CloseRepeat -> onCloseRepeat()
                            SetPinCodeOutputEvent.OpenRepeat -> onRepeat()
                        }
                    },
                    settingMode = settingMode
                ),
                setPinCodeStateTransform(resourceManager),
            ),
        )
    }

    /**
     * pinCodeConfig is used twice: the store params receive it, and the Success branch below reads
     * its onSuccess hook.
     */
    fun createPassCode(
        componentContext: ComponentContext,
        pinCodeConfig: PinCodeConfig,
        onClose: () -> Unit,
        onExit: () -> Unit
    ): PassCode {
        return PassCode(
            componentContext,
            FeatureParams(
                passCodeStoreParams(
                    effectHandler = passCodeEffectHandler(pinCodeService, analyticsService) { event ->
                        when (event) {
                            PassCodeOutputEvent.Close -> onClose()
                            PassCodeOutputEvent.Exit -> onExit()
                            PassCodeOutputEvent.Success -> {
                                // Example: with onSuccess null, the safe call yields null and
                                // onClose runs. With onSuccess set, only that lambda runs and
                                // onClose is not called.
                                pinCodeConfig.onSuccess?.invoke() ?: onClose()
                            }
                        }
                    },
                    pinCodeConfig = pinCodeConfig
                ),
                passCodeStateTransform(),
            ),
        )
    }

    /**
     * Disabling goes through a direct, non-suspending call, while enabling runs inside a launched
     * coroutine, so the two paths finish at different times relative to onClose.
     */
    @Composable
    fun FingerPrint(
        onClose: () -> Unit,
    ) {
        // These four lambdas are passed by position, so their order must match FingerPrintEnable's
        // parameters: skip, on, close and opened. Skipping or closing leaves the fingerprint off,
        // turning it on writes the flag, and each step records its analytics event.
        FingerPrintEnable(
            {
                // onClose runs straight after the write is scheduled, without waiting for it.
                pinCodeService.enableFingerPrint(false)
                coroutineScope.launch { logFingerPrintSkipPressed() }
                onClose()
            },
            {
                coroutineScope.launch { enableFingerPrintOnConnect() }
                // This launch is separate from the write, so the analytics call is not ordered
                // after it.
                coroutineScope.launch { logFingerPrintConnectPressed() }
                onClose()
            }, {
                // Behaves like the skip branch except for the analytics event it records.
                pinCodeService.enableFingerPrint(false)
                coroutineScope.launch { logFingerPrintBackPressed() }
                onClose()
            }, {
                // This branch only logs; it neither writes the flag nor calls onClose, so it does
                // not end the screen.
                coroutineScope.launch { logBiometricsOpened() }
            })
    }

    /**
     * isBiometricAvailable is read once, while the store params are built. A later change in
     * availability does not reach a store that already exists.
     */
    fun createSettingsPinCode(
        componentContext: ComponentContext,
        onClose: () -> Unit,
        openChangePin: () -> Unit,
        openDisablePin: () -> Unit
    ): Settings {
        // The explicit type ties the handler to SettingsEffect input and SettingsInternalMsg
        // output, which is what settingsStoreParams receives next to the biometric flag.
        val effectHandler: EffectHandler<SettingsEffect, SettingsInternalMsg> =
            settingsEffectHandler(pinCodeService, analyticsService) { event ->
                when (event) {
                    SettingsOutputEvent.Close -> onClose()
                    SettingsOutputEvent.OpenChangePasscode -> openChangePin()
                    SettingsOutputEvent.OpenDisablePinCode -> openDisablePin()
                }
            }
        return Settings(
            componentContext,
            FeatureParams(
                settingsStoreParams(
                    pinCodeService.isBiometricAvailable(),
                    effectHandler,
                ),
                settingsStateTransform(),
            ),
        )
    }

    /**
     * This is the only store here given a state serializer and a stateKey. That lets the connector
     * save its state under FEATURE_STATE through the component context and restore it; the other
     * two stores pass neither.
     */
    class SetPin(
        componentContext: ComponentContext,
        featureParams: FeatureParams<SetPinCodeState, SetPinCodeMsg, SetPinCodeViewState, SetPinCodeMsg>,
    ) : Store<SetPinCodeViewState, SetPinCodeMsg> by KeemunComponentConnector(
        featureParams = featureParams,
        componentContext = componentContext,
        stateSerializer = SetPinCodeState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
    ) {
        /**
         * RenderSetPin and RenderRepeatPin pass the same instance, so the set and repeat UIs read
         * one state and send messages to one store.
         */
        @Composable
        fun RenderSetPin() {
            SetPinCodeUi(this@SetPin)
        }

        @Composable
        fun RenderRepeatPin() {
            RepeatPinCodeUi(this@SetPin)
        }
    }

    /**
     * Store for entering an existing pin code. It exposes the view state and accepts messages
     * through the delegated connector. No serializer is given, so the connector is not handed a
     * way to save its state.
     */
    class PassCode(
        componentContext: ComponentContext,
        featureParams: FeatureParams<PassCodeState, PassCodeMsg, PassCodeViewState, PassCodeMsg>,
    ) : Store<PassCodeViewState, PassCodeMsg> by KeemunComponentConnector(
        featureParams = featureParams,
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily
    ) {
        @Composable
        fun Render() {
            PassCodeUi(this@PassCode)
        }
    }

    /**
     * Store for the pin code settings screen, built only through createSettingsPinCode, which
     * fixes its biometric flag and its output callbacks.
     */
    class Settings(
        componentContext: ComponentContext,
        featureParams: FeatureParams<SettingsState, SettingsMsg, SettingsViewState, SettingsMsg>,
    ) : Store<SettingsViewState, SettingsMsg> by KeemunComponentConnector(
        featureParams = featureParams,
        componentContext = componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily
    ) {
        @Composable
        fun Render() {
            // Hands this store to SettingsUi, which reads its view state and dispatches
            // SettingsMsg back to it.
            SettingsUi(this@Settings)
        }
    }
}

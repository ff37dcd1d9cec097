/*
 * Drives a pass code flow as a Decompose child stack whose entries are the Screen configurations:
 * a settings screen, pass code entry, setting and repeating a new code, and a fingerprint step.
 * createChild turns each configuration into a UiComposeProvider built from PinCodeFeatureScope,
 * and the callbacks it wires in push, pop or replace entries on the shared navigation. Leaving the
 * whole flow goes through Params.onClose, while logout and analytics run as coroutines in the
 * coordinator's scope. Each change of the active screen also updates the system status bar flag.
 */
package com.solvatec.presentation.coordinators.pincode

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.decompose.router.stack.replaceAll
import com.arkivanov.decompose.router.stack.replaceCurrent
import com.solvatec.R
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.stores.PinCodeConfig
import com.solvatec.core.stores.PinCodeService
import com.solvatec.data.services.AuthService
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider
import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import stg.design.components.wrappers.SystemUiElements
import stg.presentation.resource.ResourceManager
import today.solvatec.feature.pin_code.PinCodeFeatureScope
import today.solvatec.feature.pin_code.set.store.SettingMode

/**
 * These builders wrap a feature component in a UiComposeProvider so the stack can render any child
 * the same way; Repeat and SetPinCode draw different screens from one SetPin type.
 */
private fun PinCodeCoordinator.Screen.Repeat.create(
    instance: PinCodeFeatureScope.SetPin
): UiComposeProvider = UiComposeProvider { instance.RenderRepeatPin() }

private fun PinCodeCoordinator.Screen.SetPinCode.create(
    instance: PinCodeFeatureScope.SetPin
): UiComposeProvider = UiComposeProvider { instance.RenderSetPin() }

private fun PinCodeCoordinator.Screen.PinCode.create(
    instance: PinCodeFeatureScope.PassCode,
): UiComposeProvider = UiComposeProvider { instance.Render() }

/**
 * Logs the user out through the auth service when the pass code screen is left by its exit action.
 */
internal suspend fun logoutFromPinCode(self: PinCodeCoordinator) { PinCodeLogout(self).run() }

/**
 * Runs on the coordinator's coroutine scope after the pass code has been cleared from the settings
 * screen.
 */
internal suspend fun logPasswordDisabled(self: PinCodeCoordinator) {
            PasswordDisabledLogger(self).run()
        }

class PinCodeCoordinator(
    componentContext: ComponentContext,
    private val pinCodeService: PinCodeService,
    private val pinCodeFeatureScope: PinCodeFeatureScope,
    private val resourceManager: ResourceManager,
    private val params: Params,
    private val inAppNotificationService: InAppNotificationService,
    internal val authService: AuthService,
    internal val analyticsService: AnalyticsService
) : NavigationCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    private val navigation = SafeStackNavigation<Screen>()
    /**
     * Configurations are written with Screen.serializer() for state saving, and with
     * handleBackButton the system back press pops the stack while it holds more than one entry.
     */
    private val stack = childStack(
        source = navigation,
        serializer = Screen.serializer(),
        initialConfiguration = params.initialScreen,
        handleBackButton = true,
        childFactory = ::createChild,
    )

    init {
        stack.subscribe {
            // Settings is the only screen that yields true here; every other screen yields false.
            val isLightStatusBar = when (it.active.configuration) {
                is Screen.FingerPrint -> false
                is Screen.PinCode -> false
                is Screen.Repeat -> false
                is Screen.SetPinCode -> false
                is Screen.Settings -> true
            }
            SystemUiElements.update { copy(darkSystemStatusBar = isLightStatusBar) }
        }
    }

    @Composable
    override fun Render() {
        // Shows the active child by invoking the UiComposeProvider that createChild built for it.
        Children(stack) { it.instance.value() }
    }

    internal fun createChild(config: Screen, componentContext: ComponentContext): UiComposeProvider =
        when (config) {
            is Screen.Repeat -> with(config) {
                // The SetPin carried in the config is reused so the repeat screen shares state
                // with the set screen; after restoration the Transient field comes back null and a
                // fresh SetPin is made.
                create(
                    instance = component ?: createSetPinComponent(componentContext)
                )
            }

            is Screen.SetPinCode -> with(config) {
                create(createSetPinComponent(componentContext, config.mode))
            }

            is Screen.PinCode -> with(config) {
                create(
                    instance = pinCodeFeatureScope.createPassCode(
                        componentContext = componentContext,
                        pinCodeConfig = config.config,
                        onClose = {
                            when (stack.value.items.size) {
                                // Stack size tells whether there is a screen to go back to: opened
                                // as the initial screen it is alone, so size 1 leaves the flow;
                                // pushed from Settings the size is 2, so it pops back to Settings.
                                1 -> params.onClose()
                                else -> navigation.pop()
                            }
                        },
                        onExit = { coroutineScope.launch { logoutFromPinCode(this@PinCodeCoordinator) } },
                    )
                )
            }

            Screen.Settings -> {
                // The change action asks for the old code first, and on success replaces that
                // entry with SetPinCode in CHANGE mode, so backing out of the new code returns to
                // Settings.
                val instance = pinCodeFeatureScope.createSettingsPinCode(
                    componentContext =  componentContext,
                    onClose = params.onClose,
                    openChangePin = {
                        navigation.pushNew(
                            Screen.PinCode(
                                PinCodeConfig(
                                    title = resourceManager.string(R.string.sw_app_pin_code_input_old_passcode),
                                    enableBack = true,
                                    forgotAvailable = false,
                                    biometricAvailable = false,
                                    onSuccess = {
                                        navigation.replaceCurrent(Screen.SetPinCode(SettingMode.CHANGE))
                                    },
                                    analyticsMode = PinCodeConfig.Analytics.CHANGING,
                                )
                            )
                        )
                    }
                ) {
                    // The trailing action asks for the current code; on success the stored code is
                    // cleared before the flow closes, then a notification is sent and the disable
                    // event is logged.
                    navigation.pushNew(
                        Screen.PinCode(
                            PinCodeConfig(
                                title = resourceManager.string(R.string.sw_stores_pin_code_input_passcode),
                                enableBack = true,
                                forgotAvailable = false,
                                biometricAvailable = false,
                                onSuccess = {
                                    pinCodeService.clearPinCode()
                                    params.onClose()
                                    inAppNotificationService.send(
                                        InAppNotificationService.Message(
                                            titleId = R.string.sw_app_pin_code_disable,
                                            notificationType = SolvatecSnackbarLayout.NotificationType.Approve(),
                                        )
                                    )
                                    coroutineScope.launch { logPasswordDisabled(this@PinCodeCoordinator) }
                                }
                            )
                        )
                    )
                }
                UiComposeProvider {
                    instance.Render()
                }
            }

            is Screen.FingerPrint -> {
                UiComposeProvider {
                    // Once the fingerprint step finishes, the whole stack is replaced with
                    // Settings, so back cannot return to it.
                    pinCodeFeatureScope.FingerPrint {
                        navigation.replaceAll(Screen.Settings)
                    }
                }
            }
        }

    /**
     * SetPinCode's default mode is SET, which is also the mode given to a Repeat that needs a new
     * component.
     */
    private fun createSetPinComponent(
        componentContext: ComponentContext,
        settingMode: SettingMode = SettingMode.SET
    ): PinCodeFeatureScope.SetPin {
        // The lateinit var lets onRepeat refer to the component it is passed to; the lambda only
        // reads pin when it runs later, after the assignment below.
        lateinit var pin: PinCodeFeatureScope.SetPin
        pin = with(componentContext) {
            pinCodeFeatureScope.createSetPinCode(
                componentContext = componentContext,
                settingMode = settingMode,
                onClose = params.onClose,
                onFingerPrint = {
                    if (settingMode == SettingMode.SET && pinCodeService.isBiometricAvailable()) {
                        // Only a first-time SET with biometrics available offers fingerprint;
                        // CHANGE, or no biometrics, goes to Settings, and replaceAll drops the set
                        // and repeat entries in both cases.
                        navigation.replaceAll(Screen.FingerPrint)
                    } else {
                        navigation.replaceAll(Screen.Settings)
                    }
                },
                onCloseRepeat = navigation::pop,
                onRepeat = {
                    navigation.pushNew(
                        Screen.Repeat(pin)
                    )
                }
            )
        }
        return pin
    }

    /**
     * onClose leaves the whole flow, and initialScreen becomes the stack's first and only entry.
     */
    data class Params(
        val onClose: () -> Unit,
        val initialScreen: Screen
    )

    /**
     * Each entry must be serializable so the stack can be saved and restored.
     */
    @Serializable
    sealed class Screen {
        @Serializable
        data object Settings : Screen()

        @Serializable
        data class PinCode(
            val config: PinCodeConfig,
        ) : Screen()

        @Serializable
        data object FingerPrint : Screen()

        /**
         * The component is not saved with the configuration, which is why it is nullable with a
         * null default.
         */
        @Serializable
        data class Repeat(
            @Transient
            val component: PinCodeFeatureScope.SetPin? = null
        ) : Screen()

        /**
         * The mode chooses between setting a new code and changing an existing one, and it also
         * decides whether fingerprint may follow.
         */
        @Serializable
        data class SetPinCode(val mode: SettingMode) : Screen()
    }
}

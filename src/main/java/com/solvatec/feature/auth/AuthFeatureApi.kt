/*
 * Builds and draws the three authentication screens: sign-in, forgotten password and password
 * change. Each factory method wires the shared services into that screen's effect handler and
 * routes the screen's output events to caller callbacks. It then pairs the feature params with a
 * state transform built from the resource manager and wraps both in a component that delegates
 * Store to a KeemunComponentConnector. The matching Render overload hands that component to its
 * Compose UI. The component constructors are internal, so code outside the module must obtain
 * components through the factories before rendering them.
 */
package com.solvatec.feature.auth

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.auth.responses.AuthResponse
import com.solvatec.core.persistent_data.PersistentDataService
import com.solvatec.feature.auth.change_password.internal.feature.ChangePasswordMsg
import com.solvatec.feature.auth.change_password.internal.feature.ChangePasswordOutputEvent
import com.solvatec.feature.auth.change_password.internal.feature.ChangePasswordState
import com.solvatec.feature.auth.change_password.internal.feature.ChangePasswordViewState
import com.solvatec.feature.auth.change_password.internal.feature.ExternalChangePasswordMsg
import com.solvatec.feature.auth.change_password.internal.feature.changePasswordEffectHandler
import com.solvatec.feature.auth.change_password.internal.feature.changePasswordStateTransform
import com.solvatec.feature.auth.change_password.internal.feature.featureParams as changePasswordFeatureParams
import com.solvatec.feature.auth.change_password.internal.ui.ChangePasswordUi
import com.solvatec.feature.auth.forget.internal.feature.ForgotExternalMsg
import com.solvatec.feature.auth.forget.internal.feature.ForgotOutputEvent
import com.solvatec.feature.auth.forget.internal.feature.ForgotPasswordMsg
import com.solvatec.feature.auth.forget.internal.feature.ForgotPasswordViewState
import com.solvatec.feature.auth.forget.internal.feature.ForgotState
import com.solvatec.feature.auth.forget.internal.feature.featureParams as forgotPasswordFeatureParams
import com.solvatec.feature.auth.forget.internal.feature.forgotPasswordEffectHandler
import com.solvatec.feature.auth.forget.internal.feature.stateTransform as forgotPasswordStateTransform
import com.solvatec.feature.auth.forget.internal.ui.ForgotPasswordUi
import com.solvatec.feature.auth.main.internal.feature.AuthExternalMsg
import com.solvatec.feature.auth.main.internal.feature.AuthOutputEvent
import com.solvatec.feature.auth.main.internal.feature.AuthState
import com.solvatec.feature.auth.main.internal.feature.AuthViewState
import com.solvatec.feature.auth.main.internal.feature.Msg
import com.solvatec.feature.auth.main.internal.feature.authEffectHandler
import com.solvatec.feature.auth.main.internal.feature.featureParams
import com.solvatec.feature.auth.main.internal.feature.stateTransform
import com.solvatec.feature.auth.main.internal.ui.AuthUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.monadic.either.Either
import stg.presentation.resource.ResourceManager

/**
 * Holds the services that every factory shares; each component built here reads them through these
 * fields rather than receiving them separately.
 */
class AuthFeatureApi(
    val resourceManager: ResourceManager,
    val networkService: NetworkService,
    val persistentDataService: PersistentDataService,
    val analyticsService: AnalyticsService
) {
    /**
     * Exposes the sign-in store by delegating the whole Store interface to the connector. It is
     * the only component that passes a state serializer and the "FEATURE_STATE" key, which lets
     * the connector save and restore AuthState through the component context.
     */
    class AuthFeatureComponent internal constructor(
        componentContext: ComponentContext,
        featureParams: FeatureParams<AuthState, Msg, AuthViewState, AuthExternalMsg>
    ) : Store<AuthViewState, AuthExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        featureParams = featureParams,
        stateSerializer = AuthState.serializer(),
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        stateKey = "FEATURE_STATE",
    )

    /**
     * The forgot-password store is delegated to the connector like the others, but it passes no
     * serializer or state key, unlike AuthFeatureComponent.
     */
    class ForgotPasswordFeatureComponent internal constructor(
        componentContext: ComponentContext,
        forgotPasswordFeatureParams: FeatureParams<ForgotState, ForgotPasswordMsg, ForgotPasswordViewState, ForgotExternalMsg>
    ) : Store<ForgotPasswordViewState, ForgotExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        featureParams = forgotPasswordFeatureParams,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
    )

    /**
     * The change-password store also passes no serializer or state key, so its connector gets
     * nothing with which to save ChangePasswordState.
     */
    class ChangePasswordComponent internal constructor(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ChangePasswordState, ChangePasswordMsg, ChangePasswordViewState, ExternalChangePasswordMsg>
    ) : Store<ChangePasswordViewState, ExternalChangePasswordMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        featureParams = featureParams,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
    )

    /**
     * The token goes only to the effect handler, which uses it with the auth network service. The
     * one output event, OpenAuth, is forwarded to onOpenAuth, so the caller decides what opening
     * auth means.
     */
    fun makeChangePasswordComponent(
        componentContext: ComponentContext,
        token: String,
        onOpenAuth: (openAuthBottomSheet: Boolean) -> Unit
    ): ChangePasswordComponent {
        val params = changePasswordFeatureParams(
            effectHandler = changePasswordEffectHandler(
                token = token,
                authService = networkService.auth,
                analyticService = analyticsService,
                output = { event ->
                    when (event) {
                        is ChangePasswordOutputEvent.OpenAuth -> {
                            // Passes the event's flag through unchanged, so the caller learns
                            // whether the auth bottom sheet should open.
                            onOpenAuth(event.openBottomSheet)
                        }
                    }
                }
            )
        )
        // The state transform turns ChangePasswordState into the view state the UI reads, and it
        // uses resourceManager to resolve resources.
        return ChangePasswordComponent(
            componentContext = componentContext,
            featureParams = FeatureParams(params, changePasswordStateTransform(resourceManager))
        )
    }

    /**
     * Each of the two output events maps to its own callback: OpenAuth calls onOpenAuth and Close
     * calls onClose. No token is needed here, unlike the change-password flow.
     */
    fun makeForgotPasswordComponent(
        componentContext: ComponentContext,
        onOpenAuth: () -> Unit,
        onClose: () -> Unit
    ): ForgotPasswordFeatureComponent {
        val params = forgotPasswordFeatureParams(
            effectHandler = forgotPasswordEffectHandler(
                authService = networkService.auth,
                analyticsService = analyticsService,
                output = { event ->
                    when (event) {
                        is ForgotOutputEvent.OpenAuth -> {
                            onOpenAuth()
                        }

                        is ForgotOutputEvent.Close -> {
                            onClose()
                        }
                    }
                }
            )
        )
        // The connector is given the effect handler's params together with a state transform built
        // from the same resourceManager as the other screens.
        return ForgotPasswordFeatureComponent(
            componentContext = componentContext,
            forgotPasswordFeatureParams = FeatureParams(params, forgotPasswordStateTransform(resourceManager))
        )
    }

    /**
     * The caller performs the login through onLogIn, which returns Either a NetworkResponseFailure
     * or an AuthResponse. The effect handler only invokes it, so the network call for sign-in is
     * not made through networkService here.
     */
    fun makeMainComponent(
        componentContext: ComponentContext,
        changePasswordError: Boolean,
        rememberPassword: () -> Unit,
        onLogIn: (login: String, password: String) -> Either<NetworkResponseFailure, AuthResponse>,
        onOpenLink: () -> Unit
    ): AuthFeatureComponent {
        // changePasswordError is passed as changePasswordErrorInit, which the params use to seed
        // the initial sign-in state. Because the when is exhaustive over AuthOutputEvent, adding
        // an event type makes this mapping fail to compile until the new event is handled.
        val params = featureParams(
            authEffectHandler = authEffectHandler(
                output = { event ->
                    when (event) {
                        is AuthOutputEvent.OpenRememberPassword -> rememberPassword()
                    }
                },
                onOpenPrivacyLink = onOpenLink,
                onLogin = onLogIn,
                analyticService = analyticsService,
            ),
            changePasswordErrorInit = changePasswordError,
        )
        return AuthFeatureComponent(
            componentContext = componentContext,
            featureParams = FeatureParams(params, stateTransform(resourceManager)),
        )
    }

    /**
     * Kotlin chooses among the three Render overloads by the static type of the component, so each
     * component type always reaches its own UI.
     */
    @Composable
    fun Render(component: AuthFeatureComponent) {
        AuthUi(component = component)
    }

    @Composable
    fun Render(component: ForgotPasswordFeatureComponent) {
        ForgotPasswordUi(component = component)
    }

    @Composable
    fun Render(component: ChangePasswordComponent) {
        ChangePasswordUi(component = component)
    }
}

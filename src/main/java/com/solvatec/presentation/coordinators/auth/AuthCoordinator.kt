/*
 * Drives navigation among the sign-in, forgot-password and change-password screens with a
 * Decompose child stack that starts on the sign-in screen. createChild turns each stack
 * configuration into a feature component, and that component's callbacks push, pop or replace
 * entries through the shared StackNavigation. A collector started at construction also watches the
 * deep link store and swaps the top entry for the password change screen. Render draws whichever
 * child is active.
 */
package com.solvatec.presentation.coordinators.auth

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.navigate
import com.arkivanov.decompose.value.Value
import com.solvatec.core.deep_link_store.DeepLink
import com.solvatec.core.deep_link_store.DeepLinkStore
import com.solvatec.data.services.AuthService
import com.solvatec.feature.auth.AuthFeatureApi
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.UiComposeProvider
import stg.coordinator.safe

class AuthCoordinator(
    componentContext: ComponentContext,
    private val authService: AuthService,
    private val authFeatureApi: AuthFeatureApi,
    private val deepLinkStore: DeepLinkStore,
) : NavigationCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    /**
     * The single command channel for the stack below. The deep link collector and every screen
     * callback edit the stack only through it, each time wrapped in safe with this coordinator's
     * coroutine scope.
     */
    private val navigation: StackNavigation<Screen> = StackNavigation()

    private val stack: Value<ChildStack<Screen, UiComposeProvider>> =
        childStack(
            source = navigation,
            serializer = Screen.serializer(),
            initialConfiguration = Screen.Auth(changePasswordError = false),
            handleBackButton = true,
            childFactory = ::createChild,
        )

    init {
        // A change-password deep link replaces the current screen with the password change screen.
        coroutineScope.launch {
            deepLinkStore.deepLinkTokenFlow.collect { deepLink ->
                if (deepLink is DeepLink.InternalLink.ChangePassword) {
                    navigation.safe(coroutineScope) {
                        // Only the top entry is replaced. For example, [Auth(false), Forgot]
                        // becomes [Auth(false), ChangePassword(token)], and a lone [Auth(false)]
                        // becomes [ChangePassword(token)].
                        Screen.ChangePassword(deepLink.token).also { screen ->
                            navigate { stack ->
                                stack.dropLast(1) + screen
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    override fun Render() {
        // Each child is a UiComposeProvider, and invoking its value draws the composable captured
        // in createChild.
        Children(stack = stack) { it.instance.value() }
    }

    /**
     * childStack calls this for each configuration that enters the stack. Each branch builds a
     * feature component with this child's context and wraps its rendering in a UiComposeProvider.
     */
    private fun createChild(
        config: Screen,
        componentContext: ComponentContext,
    ): UiComposeProvider {
        return when (config) {
            is Screen.Auth -> {
                authFeatureApi
                    .makeMainComponent(
                        componentContext = componentContext,
                        changePasswordError = config.changePasswordError,
                        rememberPassword = {
                            navigation.safe(coroutineScope) {
                                // Any existing Forgot entry is removed before appending, so Forgot
                                // is never duplicated. For example, [Auth, Forgot] stays [Auth,
                                // Forgot] and [Auth] becomes [Auth, Forgot].
                                navigate { stack ->
                                    stack.filter { it != Screen.Forgot } + Screen.Forgot
                                }
                            }
                        },
                        onLogIn = { email, password ->
                            runBlocking { authService.login(email, password) }
                        },
                        onOpenLink = {
                            deepLinkStore.tryEmit(
                                DeepLink.ExternalLink.PrivacyPolicy(
                                    DeepLink.ExternalLink.PrivacyPolicy.PrivacyPolicySource.AUTH
                                )
                            )
                        },
                    )
                    .let {
                        // The component built above is captured in the lambda, so each child
                        // renders its own instance.
                        UiComposeProvider(@Composable { authFeatureApi.Render(it) })
                    }
            }

            is Screen.Forgot -> {
                authFeatureApi
                    .makeForgotPasswordComponent(
                        componentContext = componentContext,
                        onOpenAuth = {
                            navigation.safe(coroutineScope) {
                                navigate { stack ->
                                    if (stack.size > 1) {
                                        stack.dropLast(1)
                                    } else {
                                        stack
                                    }
                                }
                            }
                        },
                        onClose = {
                            navigation.safe(coroutineScope) {
                                // Same rule as onOpenAuth: the sole remaining screen is never
                                // popped.
                                navigate { stack ->
                                    if (stack.size > 1) {
                                        stack.dropLast(1)
                                    } else {
                                        stack
                                    }
                                }
                            }
                        },
                    )
                    .let {
                        UiComposeProvider(@Composable { authFeatureApi.Render(it) })
                    }
            }

            is Screen.ChangePassword -> {
                authFeatureApi
                    .makeChangePasswordComponent(
                        componentContext = componentContext,
                        token = config.token,
                        onOpenAuth = { changePasswordError ->
                            navigation.safe(coroutineScope) {
                                // Every Auth entry is removed and a fresh one is appended with the
                                // flag reported by the component. For example, [Auth(false),
                                // ChangePassword(t)] becomes [ChangePassword(t), Auth(true)], and
                                // the change-password entry stays below.
                                navigate { stack ->
                                    stack.filter { it !is Screen.Auth } + Screen.Auth(changePasswordError)
                                }
                            }
                        },
                    )
                    .let {
                        UiComposeProvider(@Composable { authFeatureApi.Render(it) })
                    }
            }
        }
    }

    /**
     * These configurations are the stack's keys, and the filters in createChild compare them by
     * equality. Auth and ChangePassword are data classes, so their fields count toward equality,
     * while Forgot is a single object.
     */
    @Serializable
    sealed class Screen {
        @Serializable
        data class Auth(
            val changePasswordError: Boolean,
        ) : Screen()

        @Serializable
        object Forgot : Screen()

        @Serializable
        data class ChangePassword(val token: String) : Screen()
    }
}

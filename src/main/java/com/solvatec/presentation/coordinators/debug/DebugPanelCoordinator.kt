/*
 * Runs a debug panel as a stack of screens, each identified by a serializable Screen config, and
 * renders whichever screen is on top. When the stack needs a screen, createPrimaryChild builds
 * that screen's feature from DebugPanelFeatureScope and wraps its Render in a UiComposeProvider.
 * The Main screen opens every other screen through its callbacks, each of those screens gets pop
 * as its back action, and closing Main calls the parent's onCloseClick. debugScreenContent passes
 * a child's composable to SolvatecTheme.
 */
package com.solvatec.presentation.coordinators.debug

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.Child
import stg.coordinator.UiComposeProvider
import stg.design.sw.theme.SolvatecTheme
import androidx.compose.runtime.getValue
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.decompose.value.Value
import com.solvatec.feature.debug_panel.DebugPanelFeatureScope
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.SafeStackNavigation

/**
 * Отображает экран дочернего компонента [DebugPanelCoordinator] внутри темы Solvatec.
 */
internal val debugScreenContent:
    @Composable (Child.Created<DebugPanelCoordinator.Screen, UiComposeProvider>) -> Unit = { child ->
        SolvatecTheme(child.instance.value)
    }

/**
 * Delegates ComponentContext and CoroutineScopeOwner to the context it is given, so the child
 * stack and the coroutine scope are both built from that context.
 */
public class DebugPanelCoordinator(
    componentContext: ComponentContext,
    private val featureScope: DebugPanelFeatureScope,
    private val onCloseClick: () -> Unit,
) : NavigationCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    /**
     * This is the only navigation source: the stack below reads from it, and every push and pop in
     * createPrimaryChild goes through it.
     */
    private val primaryNavigation: StackNavigation<Screen> =
        SafeStackNavigation()

    /**
     * Starts with Main alone; configs are stored with Screen.serializer under the key
     * "PrimaryRouter", which must be unique within this context; handleBackButton lets system back
     * pop the top screen whenever more than one is stacked.
     */
    private val primaryStack: Value<ChildStack<Screen, UiComposeProvider>> =
        childStack(
            source = primaryNavigation,
            serializer = Screen.serializer(),
            initialConfiguration = Screen.Main,
            key = "PrimaryRouter",
            handleBackButton = true,
            childFactory = ::createPrimaryChild,
        )

    @Composable
    override fun Render() {
        // subscribeAsState makes Render recompose each time the stack changes.
        val stack by primaryStack.subscribeAsState()
        Children(
            stack = stack,
            content = { it.instance.value() },
        )
    }

    /**
     * childStack calls this for each config that needs a new child; for example, after Account is
     * pushed, the stack is [Main, Account], and Account's pop returns it to [Main].
     */
    internal fun createPrimaryChild(
        config: Screen,
        componentContext: ComponentContext,
    ): UiComposeProvider = when (config) {
        Screen.Main -> {
            // pushNew pushes only when that config is not already on top, so a double tap on one
            // button does not stack two copies of the same screen.
            val feature = featureScope.main(
                componentContext = componentContext,
                onCloseClick = onCloseClick,
                onInformationClick = { primaryNavigation.pushNew(Screen.Information) },
                onAccountClick = { primaryNavigation.pushNew(Screen.Account) },
                onFeatureFlagsClick = { primaryNavigation.pushNew(Screen.FeatureToggles) },
                onEnvironmentClick = { primaryNavigation.pushNew(Screen.Environment) },
                onAnalyticsClick = { primaryNavigation.pushNew(Screen.Analytics) },
                onPushNotificationClick = { primaryNavigation.pushNew(Screen.PushNotification) },
                onInAppNotificationClick = { primaryNavigation.pushNew(Screen.InAppNotification) },
            )
            // The feature is created once per child; the provider only calls its Render.
            UiComposeProvider { feature.Render() }
        }

        Screen.Information -> {
            val feature = featureScope.information(componentContext, primaryNavigation::pop)
            UiComposeProvider { feature.Render() }
        }

        Screen.Account -> {
            val feature = featureScope.account(componentContext, primaryNavigation::pop)
            UiComposeProvider { feature.Render() }
        }

        Screen.Environment -> {
            val feature = featureScope.environment(componentContext, primaryNavigation::pop)
            UiComposeProvider { feature.Render() }
        }

        Screen.PushNotification -> {
            val feature = featureScope.pushNotification(componentContext, primaryNavigation::pop)
            UiComposeProvider { feature.Render() }
        }

        Screen.InAppNotification -> {
            val feature = featureScope.inAppNotification(componentContext, primaryNavigation::pop)
            UiComposeProvider { feature.Render() }
        }

        Screen.FeatureToggles -> {
            val feature = featureScope.featureToggles(componentContext, primaryNavigation::pop)
            UiComposeProvider { feature.Render() }
        }

        Screen.Analytics -> {
            val feature = featureScope.analytics(componentContext, primaryNavigation::pop)
            UiComposeProvider { feature.Render() }
        }
    }

    /**
     * Every screen is a data object, so the stack can be saved and restored; because the class is
     * sealed, the exhaustive when in createPrimaryChild must get a branch for each new subtype.
     */
    @Serializable
    sealed class Screen {
        @Serializable
        public data object Main : Screen()

        @Serializable
        public data object Information : Screen()

        @Serializable
        public data object Account : Screen()

        @Serializable
        public data object FeatureToggles : Screen()

        @Serializable
        public data object Environment : Screen()

        @Serializable
        public data object PushNotification : Screen()

        @Serializable
        public data object InAppNotification : Screen()

        @Serializable
        public data object Analytics : Screen()
    }
}

/*
 * Decides which top-level screen the app shows and hosts it in a Decompose child stack. The
 * constructor merges login state, feature-toggle loading, workspace, account loading and pin-code
 * requests into one screen choice. It then navigates to that screen on the main thread, keeping
 * the splash screen up for a minimum time. createChild builds a coordinator for each stack
 * configuration and records whether later loading states may use the plain progress screen instead
 * of the splash. Render draws the active child with a fade chosen per transition inside RootUi,
 * which overlays in-app notifications that slide in and close themselves after their duration.
 */
package com.solvatec.presentation.coordinators.root

import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.arkivanov.decompose.Child
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.stack.animation.fade
import com.arkivanov.decompose.extensions.compose.stack.animation.stackAnimation
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.active
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.solvatec.BuildConfig
import com.solvatec.core.deep_link_store.DeepLink
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isCompleted
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.stores.PinCodeConfig
import com.solvatec.core.stores.PinCodeService
import com.solvatec.core.workspace.WorkspaceService
import com.solvatec.data.feature_toggling.providers.ToggleFeatureProvider
import com.solvatec.data.services.AuthService
import com.solvatec.feature.debug_panel.DebugPanelFeatureScope
import com.solvatec.presentation.coordinators.auth.AuthCoordinator
import com.solvatec.presentation.coordinators.debug.DebugPanelCoordinator
import com.solvatec.presentation.coordinators.home.SolvatecHomeCoordinator
import com.solvatec.presentation.coordinators.pincode.PinCodeCoordinator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.NavigationCoordinatorCreator
import stg.coordinator.NavigationCoordinatorWithParamsCreator
import stg.coordinator.root
import stg.coordinator.safe
import stg.design.components.wrappers.SystemUiElements
import today.solvatec.core.entity_store.stores.AccountStore
import kotlin.time.TimeSource
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlin.time.Duration.Companion.milliseconds
import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import stg.design.sw.theme.SolvatecTheme

/**
 * Root coordinator of the app. Its stack holds Screen configurations, and every change to that
 * stack goes through the private navigation object.
 */
class RootCoordinator(
    private val pinCodeService: PinCodeService,
    featureTogglingService: FeatureTogglingService,
    private val componentContext: ComponentContext,
    private val inAppNotificationService: InAppNotificationService,
    private val authService: AuthService,
    private val toggleFeatureProvider: ToggleFeatureProvider,
    private val debugPanelFeatureScope: DebugPanelFeatureScope,
    private val workspaceService: WorkspaceService,
    private val accountStore: AccountStore,
    private val authCoordinatorCreator: NavigationCoordinatorCreator<AuthCoordinator>,
    private val pinCodeCoordinatorCreator: NavigationCoordinatorWithParamsCreator<PinCodeCoordinator, PinCodeCoordinator.Params>,
    private val solvatecHomeCoordinatorCreator: NavigationCoordinatorCreator<SolvatecHomeCoordinator>,
) : NavigationCoordinatable by NavigationCoordinatable(componentContext) {

    /**
     * False while the splash child is the most recently created child. Any other child sets it to
     * true, so later loading states show Progress instead of going back to the splash.
     */
    private var splashScreenNotNeeded: Boolean = false

    /**
     * Set when a splash child is created and cleared once navigation leaves the splash; it
     * measures how long the splash has been visible.
     */
    private var timeMark: TimeSource.Monotonic.ValueTimeMark? = null

    /**
     * The pending navigation coroutine. A new screen decision cancels it, so a navigation still
     * waiting out the splash delay cannot land after a newer choice.
     */
    private var navigationJob: Job? = null

    /**
     * Each configuration is saved with Screen.serializer(), so every Screen subtype must stay
     * serializable for the stack to be restored.
     */
    internal val stack: Value<ChildStack<Screen, NavigationCoordinatable>>

    private val navigation: StackNavigation<Screen> = StackNavigation()

    /**
     * The configuration last passed to the animation selector in Render, used to tell whether a
     * transition involves the splash screen.
     */
    private var previousScreen: Screen = Screen.SplashScreen

    init {
        // The back button is not handled here, so system back does not pop root screens.
        stack = componentContext.childStack(
            source = navigation,
            serializer = Screen.serializer(),
            initialConfiguration = Screen.SplashScreen,
            handleBackButton = false,
            childFactory = ::createChild,
        )

        // Emits null whenever the passcode feature toggle is off, so the screen choice below never
        // picks Pincode in that case.
        val pinCodeShow = combine(
            pinCodeService.observeShow(),
            featureTogglingService.observeEnabled(ServerFeatureToggles.passcodeVisible),
        ) { show, hasFeature ->
            if (hasFeature) show else null
        }

        coroutineScope.launch {
            // On each stack change, the home screens get dark status and navigation bar flags;
            // every other screen clears both flags.
            stack.subscribe { stack ->
                SystemUiElements.update {
                    val lightBars = stack.active.configuration in listOf(Screen.VacationHome, Screen.SolvatecHome)
                    copy(darkSystemStatusBar = lightBars, darkSystemNavigationBar = lightBars)
                }
            }
        }
        coroutineScope.launch {
            // Any change in the five sources re-runs the screen choice; combine waits until each
            // source has emitted at least once.
            combine(
                authService.observeIsUserLogin(),
                toggleFeatureProvider.observe(),
                workspaceService.observeWorkspace(),
                accountStore.observe(),
                pinCodeShow,
            ) { isUserLogin, toggleStage, workspace, accountOperation, pinCodeShow -> Quintuple(isUserLogin, toggleStage, workspace, accountOperation, pinCodeShow) }
                .scan(Screen.SplashScreen as Screen) { old, (isUserLogin, toggleStage, workspace, accountOperation, pinCodeShow) ->
                    val accountStatus = if (old == Screen.SolvatecHome || old == Screen.VacationHome) {
                        // Once a home screen is showing, the account is treated as loaded, so a
                        // later account refresh (isPreparing) does not send the user back to the
                        // splash or progress screen.
                        AccountStatus(
                            isCompleted = true,
                            isPreparing = false,
                        )
                    } else {
                        AccountStatus(
                            isCompleted = accountOperation.isCompleted,
                            isPreparing = accountOperation.isPreparing,
                        )
                    }

                    // Checked in order. For example, a logged-in user with toggles loaded and the
                    // account still preparing gets SplashScreen on first start, or Progress if a
                    // non-splash child was already created. A failed toggle load shows the error
                    // screen, and anything left shows Auth.
                    val new = when {
                        // A pending pin-code request wins over every other state, but only after
                        // the feature toggles have loaded successfully.
                        pinCodeShow != null && toggleStage != null && toggleStage.isSuccess -> Screen.Pincode(pinCodeShow)
                        isUserLogin && toggleStage != null && toggleStage.isSuccess && accountStatus.isPreparing -> if (splashScreenNotNeeded) Screen.Progress else Screen.SplashScreen
                        isUserLogin && toggleStage != null && toggleStage.isSuccess && accountStatus.isCompleted -> when (workspace) {
                            WorkspaceService.Workspace.Solvatec -> Screen.SolvatecHome
                            WorkspaceService.Workspace.Vacation -> Screen.VacationHome
                        }
                        (isUserLogin && toggleStage == null) || (toggleStage != null && toggleStage.isPreparing) -> if (splashScreenNotNeeded) Screen.Progress else Screen.SplashScreen
                        toggleStage is Operation.Failure -> Screen.ErrorFeatureFlag(toggleStage.value)
                        else -> Screen.Auth
                    }

                    if (new != old) new else old
                }
                .distinctUntilChanged()
                .collect { screen ->
                    navigationJob?.cancel()
                    // Runs on Main so navigation happens on the main thread.
                    navigationJob = coroutineScope.launch(Dispatchers.Main) {
                        // Only the first move away from the splash waits; once the splash is gone
                        // this block is skipped.
                        if (screen !is Screen.SplashScreen && stack.active.configuration is Screen.SplashScreen) {
                            // keep the splash screen shown for at least this long since it was created
                            val splashScreenTimeout = 3600L
                            // With 1000 ms elapsed, left is 3600 - 1000 = 2600 ms of extra delay.
                            // With no time mark, elapsed counts as the full timeout, so left is 0
                            // and there is no wait.
                            val left = splashScreenTimeout - (timeMark?.elapsedNow()?.inWholeMilliseconds ?: splashScreenTimeout)
                            if (left > 0) {
                                delay(left)
                            }
                            timeMark = null
                            // Switches the system UI to the post-splash layout: navigation bars
                            // visible, system-bar padding off and a white status bar.
                            SystemUiElements.update {
                                copy(
                                    topNavigationBarVisible = true,
                                    bottomNavigationBarVisible = true,
                                    systemBarsPaddingEnabled = false,
                                    systemStatusBarColor = Color.White,
                                )
                            }
                        }
                        // Overlay screens are pushed on top, after any entry of the same class is
                        // removed. For example, [SolvatecHome] with a pin-code request becomes
                        // [SolvatecHome, Pincode]. Every other screen replaces the whole stack
                        // through root.
                        if (screen is Screen.Pincode || screen == Screen.Progress || screen == Screen.SplashScreen) {
                            navigation.navigate(transformer = { stack -> stack.filterNot { it::class == screen::class } + screen }) { _, _ -> }
                        } else {
                            navigation.root(screen)
                        }
                    }
                }
        }
    }

    @Composable
    override fun Render() {
        RootUi(inAppNotificationService) {
            // Remembered per coordinator so the selector lambda, and the previousScreen it
            // updates, stay the same across recompositions.
            val animator = remember(this@RootCoordinator) {
                { child: Child.Created<Screen, NavigationCoordinatable> ->
                    when {
                        // Between two non-splash screens, only a move to a home screen fades (250
                        // ms); other moves get no animation. Any transition to or from the splash
                        // fades over 500 ms.
                        child.configuration !is Screen.SplashScreen && previousScreen !is Screen.SplashScreen -> when (child.configuration) {
                            is Screen.VacationHome, is Screen.SolvatecHome -> fade(
                                animationSpec = tween(durationMillis = 250),
                            )
                            else -> null
                        }
                        else -> fade(
                            animationSpec = tween(durationMillis = 500),
                        )
                    }.also {
                        // Recorded after the animation is chosen, so the next call compares
                        // against this configuration.
                        previousScreen = child.configuration
                    }
                }
            }
            Children(
                stack = stack,
                animation = stackAnimation(selector = animator),
            ) {
                // Each child coordinator draws its own content.
                it.instance.Render()
            }
        }
    }

    /**
     * A change-password link is opened by the sign-in flow, which reads it from the deep link
     * store. A signed-in user is signed out first, so that the root shows the sign-in flow. Other
     * links are opened by the deep link store itself.
     */
    fun handleDeepLink(deepLink: DeepLink) {
        if (deepLink is DeepLink.InternalLink.ChangePassword) {
            coroutineScope.launch {
                // Reads the current login state once instead of keeping a subscription open.
                if (authService.observeIsUserLogin().first()) {
                    authService.logout()
                }
            }
        }
    }

    fun openDebugPanel() {
        // Does nothing when the debug panel build flag is off or the panel is already the active
        // screen.
        if (BuildConfig.IS_DEBUG_PANEL_ENABLED && stack.value.active.configuration is Screen.DebugPanel == false) {
            navigation.safe(coroutineScope) {
                // Appends the panel on top of the current stack, so closing it returns to the
                // screen underneath; it is not appended again when it is already last.
                Screen.DebugPanel.let { screen ->
                    navigate(transformer = { stack -> if (stack.last() != screen) stack + screen else stack }) { new, old ->
                        new.size
                        old.size
                    }
                }
            }
        }
    }

    /**
     * Called by the child stack whenever a configuration needs a new child, including after a
     * restore.
     */
    private fun createChild(config: Screen, context: ComponentContext): NavigationCoordinatable = when (config) {
        is Screen.SplashScreen -> SplashScreenUi(context).also {
            // Starts the minimum-display clock used by the navigation collector.
            timeMark = TimeSource.Monotonic.markNow()
            splashScreenNotNeeded = false
        }
        is Screen.Progress -> ProgressUi(context)
        is Screen.Auth -> authCoordinatorCreator(context)
        is Screen.Pincode -> pinCodeCoordinatorCreator(context, PinCodeCoordinator.Params(pinCodeService::close, PinCodeCoordinator.Screen.PinCode(config.config)))
        is Screen.ErrorFeatureFlag -> ErrorUi(context, config.error) {
            // Retry reloads feature toggles, then forces an account update. The new values reach
            // the combined flow, which picks the screen again.
            coroutineScope.launch {
                toggleFeatureProvider.forceFetch()
                accountStore.forceUpdate()
            }
        }
        is Screen.DebugPanel -> DebugPanelCoordinator(context, debugPanelFeatureScope) {
            navigation.safe(coroutineScope) {
                // Closing the panel pops the top entry but never empties the stack.
                navigate(transformer = { stack -> if (stack.size > 1) stack.dropLast(1) else stack }) { new, old ->
                    new.size
                    old.size
                }
            }
        }
        Screen.SolvatecHome -> solvatecHomeCoordinatorCreator(context)
        Screen.VacationHome -> TODO()
    }.also {
        // Runs after every child creation, so only a newly created splash leaves the flag false.
        splashScreenNotNeeded = it !is SplashScreenUi
    }

    /**
     * Configurations of the root stack. Objects are compared by identity and the data classes by
     * their payload, which the filtering in the navigation collector relies on.
     */
    @Serializable
    sealed class Screen {
        @Serializable
        data object SplashScreen : Screen()

        @Serializable
        data object Auth : Screen()

        @Serializable
        data object Progress : Screen()

        @Serializable
        data object SolvatecHome : Screen()

        @Serializable
        data object VacationHome : Screen()

        @Serializable
        data object DebugPanel : Screen()

        @Serializable
        data class ErrorFeatureFlag(val error: NetworkFailure) : Screen()

        @Serializable
        data class Pincode(val config: PinCodeConfig) : Screen()
    }
}

/**
 * Hosts the screen content and draws the latest notification above it; a Box draws later children
 * on top.
 */
@Composable
fun RootUi(
    service: InAppNotificationService,
    content: @Composable () -> Unit
) {
    // Starts at null, so no notification is drawn until the service emits one.
    val notifications by service.notificationFlow.collectAsState(initial = null)

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        content()
        // A null value removes the notification from the composition entirely.
        notifications?.let { message ->
            Notification(message)
        }
    }
}

@Composable
private fun Notification(
    notification: InAppNotificationService.Notification
) {
    val coroutineScope = rememberCoroutineScope()
    // Starts hidden and is shown from LaunchedEffect, so AnimatedVisibility plays the slide-in
    // instead of appearing already visible.
    val isNotificationVisible = remember { mutableStateOf(false) }

    // Both slides move by the full height of the content, so the notification enters from above
    // the top edge and leaves the same way.
    AnimatedVisibility(
        visible = isNotificationVisible.value,
        enter = slideInVertically { -it },
        exit = slideOutVertically { -it },
    ) {
        SolvatecTheme {
            // The notification type picks the layout: Approve shows an icon taken from the type,
            // while Error shows text only. A literal title is preferred over the string resource.
            when (val type = notification.message.notificationType) {
                is SolvatecSnackbarLayout.NotificationType.Approve -> {
                    SolvatecSnackbarLayout.OperationInfo(
                        modifier = Modifier.padding(16.dp),
                        infoText = notification.message.title ?: stringResource(notification.message.titleId),
                        iconId = type.iconId,
                        iconType = type.iconType,
                        onClick = remember(coroutineScope, notification) { {
                            closeNotification(coroutineScope, isNotificationVisible, notification)
                        } }
                    )
                }
                SolvatecSnackbarLayout.NotificationType.Error -> {
                    SolvatecSnackbarLayout.NotificationInfo(
                        modifier = Modifier.padding(16.dp),
                        infoText = notification.message.title ?: stringResource(notification.message.titleId),
                        onClick = remember(coroutineScope, notification) { {
                            closeNotification(coroutineScope, isNotificationVisible, notification)
                        } }
                    )
                }
            }
        }
    }
    // Keyed on the notification id, so a new notification restarts the show-and-timeout cycle.
    LaunchedEffect(notification.id) {
        isNotificationVisible.value = true
        delay(notification.duration)
        // Skips the auto-close when a tap has already hidden the notification, so onClose is not
        // called twice from here.
        if (isNotificationVisible.value) {
            closeNotification(coroutineScope, isNotificationVisible, notification)
        }

    }
}

// Hides the notification, then calls onClose after a short delay.
private fun closeNotification(
    scope: CoroutineScope,
    state: MutableState<Boolean>,
    notification: InAppNotificationService.Notification
) {
    // Hiding first starts the slide-out animation right away.
    state.value = false
    scope.launch {
        // Gives the slide-out time to play before onClose is called. If the notification leaves
        // composition within this delay, its scope is cancelled and onClose is not called.
        delay(400.milliseconds)
        notification.onClose()
    }
}

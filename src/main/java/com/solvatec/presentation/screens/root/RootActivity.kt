/*
 * Hosts the root activity. It resolves services lazily from the application's dependency
 * component, builds the root coordinator on the shared back handler and sets the Compose content.
 * onCreate sends deep links from the launch intent, and onNewIntent from later intents, into the
 * link store, then forwards the store's DeepLink values to the coordinator. It also pushes account
 * and user data to analytics, records first-launch info, and starts an in-app update when the
 * toggle is on. Every touch also passes through a pattern checker that can open the debug panel.
 */
package com.solvatec.presentation.screens.root

import android.app.Activity
import com.solvatec.SolvatecApplication
import com.solvatec.di.components.AppComponent
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.compose.setContent
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.solvatec.BuildConfig
import com.solvatec.core.analytics.events.AnalyticActions
import com.solvatec.core.analytics.events.AnalyticDepersonalizedProperty
import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.events.AnalyticPersonalizedProperty
import com.solvatec.core.persistent_data.strores.ReleaseVersion
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.utils.TouchPointerPatternChecker
import com.solvatec.utils.saveableComponent
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import com.solvatec.core.deep_link_store.DeepLink

/**
 * Looks up nothing until first access, then casts application to SolvatecApplication, so a
 * property must not be read before the activity is attached. NONE skips locking, so reads are
 * expected from the main thread only.
 */
internal fun <T> Activity.lazyDependencyInjection(
    block: AppComponent.() -> T
): Lazy<T> {
    return lazy(LazyThreadSafetyMode.NONE) {
        val app = application as SolvatecApplication
        block(app.dependencyInjectionService.appComponent)
    }
}

class RootActivity : FragmentActivity() {
    private val analyticsService by lazyDependencyInjection { analyticService() }
    private val storeService by lazyDependencyInjection { storeService() }
    private val authService by lazyDependencyInjection { authService() }
    private val accountStore by lazyDependencyInjection { solvatecStoreScope().accountStore }
    private val featureTogglingService by lazyDependencyInjection { featureTogglingService() }
    private val pinCodeService by lazyDependencyInjection { pinCodeService() }
    private val googlePlayInAppUpdateService by lazyDependencyInjection { googlePlayInAppUpdateService() }
    private val deepLinkStore by lazyDependencyInjection { deepLinkStore() }

    private val rootCoordinatorCreator by lazyDependencyInjection { rootCoordinatorCreator() }

    /**
     * Built on first access by rootCoordinatorCreator, with the shared back handler whose
     * dispatcher onCreate later swaps to this activity's.
     */
    private val rootCoordinator by saveableComponent(Back.backHandler, {}) { componentContext ->
        rootCoordinatorCreator(componentContext)
    }

    // Opens the debug panel when the touch pointer pattern is detected
    private val debugPanelPatternChecker = TouchPointerPatternChecker(
        pointerCountPattern = listOf(1, 2, 3, 4),
        onPatternRecognized = { rootCoordinator.openDebugPanel() },
    )

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Links from intents delivered to the running activity go to the store the same way as the
        // launch link in onCreate; intents without data are ignored.
        intent.data?.let(deepLinkStore::sendInternalLink)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both calls come before super.onCreate; the splash screen library requires
        // installSplashScreen to run before it.
        pinCodeService.attachToActivity(this)
        installSplashScreen()

        lifecycleScope.launch {
            // Starts rootStateBlock each time the lifecycle reaches CREATED and cancels it when
            // the activity is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                rootStateBlock(this@RootActivity)
            }
        }

        super.onCreate(savedInstanceState)

        // Points the shared handler at this activity's dispatcher, so a recreated activity takes
        // over from the previous instance.
        Back.backHandler.changeDispatcher(onBackPressedDispatcher)

        setContent {
            SolvatecTheme {
                RootContent(rootCoordinator)
            }
        }

        // Handles only the intent that launched the activity; later links arrive through
        // onNewIntent.
        intent.data?.let(deepLinkStore::sendInternalLink)

        lifecycleScope.launch {
            // Only DeepLink values reach the coordinator; other values in the token flow are
            // dropped.
            deepLinkStore.deepLinkTokenFlow
                .filterIsInstance<DeepLink>()
                .collect { deepLink -> rootCoordinator.handleDeepLink(deepLink) }
        }

        lifecycleScope.launch {
            deepLinkStore.observeExternalLinks(applicationContext, analyticsService)
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request; 101 is the request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(POST_NOTIFICATIONS), 101)
        }

        lifecycleScope.launchWhenCreated {
            // Each non-null account emission sends its account id, company id and email to
            // analytics again.
            accountStore.observeSuccessOrNull().filterNotNull().collect { account ->
                analyticsService.accept(AnalyticDepersonalizedProperty.AccountId(account.info.rights.accountId))
                analyticsService.accept(AnalyticDepersonalizedProperty.CompanyId(account.info.companyId))
                analyticsService.accept(AnalyticPersonalizedProperty.Email(account.info.email))
            }
        }

        lifecycleScope.launchWhenCreated {
            // A missing token or one that does not parse drops the emission, so the user id is
            // set only when the access token holds one.
            EitherStringFlow(ParsedUserIdFlow(AccessTokenFlow(storeService.solvatecNetworkInfo.data)))
                .collect { userId -> analyticsService.dispatch(AnalyticActions.SetUserId(userId)) }
        }
        lifecycleScope.launchWhenStarted {
            // Reads applicationInfo afresh before each check, so the second check sees the first
            // update. On a first run both fields are null: FirstTime is logged, the time is stored
            // and firstLaunchVersion is set to VERSION_NAME. SessionStart is logged once per
            // created activity.
            if (storeService.applicationInfo.data.first().firstLaunch == null) {
                analyticsService.log(AnalyticEvent.Launch.FirstTime)
                storeService.applicationInfo.updateData { updateCurrentTime(it) }
            }
            if (storeService.applicationInfo.data.first().firstLaunchVersion == null) {
                storeService.applicationInfo.updateData { it.copy(firstLaunchVersion = ReleaseVersion(BuildConfig.VERSION_NAME)) }
            }
            analyticsService.log(AnalyticEvent.Launch.SessionStart)
        }

        // Reads the toggle's value once, so a later change does not start an update in this
        // instance.
        if (featureTogglingService.observeEnabled(ServerFeatureToggles.inAppUpdate).value) {
            googlePlayInAppUpdateService.startInAppUpdate(this)
        }
    }

    override fun onResume() {
        super.onResume()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The same toggle check gates resumeUpdateState on every resume.
        if (featureTogglingService.observeEnabled(ServerFeatureToggles.inAppUpdate).value) {
            googlePlayInAppUpdateService.resumeUpdateState(this)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The checker sees every touch before normal dispatch, and its result is ignored, so the
        // pattern never consumes a touch.
        debugPanelPatternChecker.dispatchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including recreation after a configuration change.
        deepLinkStore.clear()
    }
}

/*
 * Builds the sign-in feature by hand in a bare Robolectric Application, without the app's own
 * startup, and checks three labels on its screen. The service chain is wired in order, since each
 * service is passed to the next: Firebase, then analytics with every provider disabled, then
 * networking, then storage. The feature's main component is made on a lifecycle that is then
 * resumed, and it is drawn in a plain ComponentActivity.
 */
package com.solvatec.feature.auth

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.arkivanov.decompose.DefaultComponentContext
import com.google.firebase.FirebaseApp
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.resume
import com.solvatec.AppDriver
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.analytics.createAnalyticService
import com.solvatec.core.entities.network.NetworkBaseUrls
import com.solvatec.core.entities.network.Url
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.HeaderInterceptor
import com.solvatec.core.network.common.NetworkConnectionInfoSupplier
import com.solvatec.core.persistent_data.PersistentDataService
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stg.design.sw.theme.SolvatecTheme
import stg.presentation.resource.ResourceManager

/**
 * The sign-in screen, made by the app's AuthFeatureApi and drawn by its Render, shows the texts of
 * the app's resources.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun `the sign-in screen shows its texts from the resources`() {
        val application = RuntimeEnvironment.getApplication()
        AppDriver.printUncaughtExceptions()
        // As the app's Application does, from the placeholder settings in the resources.
        FirebaseApp.initializeApp(application)
        // Both base URLs are one local address, because this test only draws the screen and never
        // signs in.
        val baseUrls = NetworkBaseUrls(mobile = Url("http://127.0.0.1:1/"), cluster = Url("http://127.0.0.1:1/"))
        // One disabled provider setting with an empty key serves all four providers.
        val analyticsOff = AnalyticsService.Config.Provider(isEnabled = false, apiKey = "")
        val analyticsService = createAnalyticService(
            application,
            AnalyticsService.Config(false, analyticsOff, analyticsOff, analyticsOff, analyticsOff, false),
            emptyFlow(),
        )
        // Timeouts of 10 each and no logging. There are no tokens, and onBadToken hands the tokens
        // back unchanged.
        val networkService = NetworkService(
            config = NetworkService.Config(10, 10, 10, isLoggingEnabled = false),
            baseUrlProvider = NetworkService.BaseUrlProvider.Static(baseUrls),
            headerInterceptor = HeaderInterceptor(appVersion = "3.7.2"),
            analyticsService = analyticsService,
            accessTokensProvider = { NetworkService.BearerTokens(access = null, refresh = null) },
            onBadToken = { _, tokens -> tokens },
            sessionId = flowOf(null to null),
            connectionInfoSupplier = NetworkConnectionInfoSupplier(application),
        )
        // Resources are read from the test's Application, which is why the labels checked below
        // come from the app's resources.
        val api = AuthFeatureApi(
            resourceManager = ResourceManager { application },
            networkService = networkService,
            persistentDataService = PersistentDataService(application, baseUrls),
            analyticsService = analyticsService,
        )
        // The registry drives the component's lifecycle, and it is resumed only after the
        // component exists.
        val lifecycle = LifecycleRegistry()
        val component = api.makeMainComponent(
            componentContext = DefaultComponentContext(lifecycle),
            changePasswordError = false,
            rememberPassword = {},
            onLogIn = { _, _ -> Either.Left(error("not signing in here")) },
            onOpenLink = {},
        )
        lifecycle.resume()

        // setup() takes the activity through creation to a resumed, visible state before the
        // content is set.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // The root coordinator draws every screen inside this theme.
            SolvatecTheme { api.Render(component) }
        }

        // assertIsDisplayed fails if no node or more than one node has this text.
        compose.onNodeWithText("Sign in").assertIsDisplayed()
        compose.onNodeWithText("Email").assertIsDisplayed()
        compose.onNodeWithText("Password").assertIsDisplayed()
    }
}

/*
 * Holds the application's Dagger graph: AppComponent is built once, on first read, from the
 * application instance and build-time configuration values.
 */
package com.solvatec.di

import com.solvatec.BuildConfig
import com.solvatec.SolvatecApplication
import com.solvatec.di.components.AppComponent
import com.solvatec.di.components.DaggerAppComponent
import kotlin.LazyThreadSafetyMode

class DependencyInjectionService(application: SolvatecApplication) {
    val appComponent: AppComponent by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DaggerAppComponent.factory().create(
            application = application,
            networkConfig = BuildConfig.NETWORK_CONFIG,
            networkUrlProvider = BuildConfig.NETWORK_BASE_URL_PROVIDER,
            analyticConfig = BuildConfig.ANALYTIC_CONFIG,
            intercomChatServiceConfig = BuildConfig.INTERCOM_CHAT_CONFIG,
            debugPanelEnvironments = BuildConfig.DEBUG_PANEL_ENVIRONMENTS,
            debugPanelApplicationInfo = BuildConfig.DEBUG_PANEL_APPLICATION_INFO,
        )
    }
}

/*
 * Fixed settings of the debug build, read by the app's services: version, network, analytics, chat
 * and debug panel. The backend address is read once, when the object is first used, from a system
 * property with a loopback default. Both the network base-URL provider and the debug panel's only
 * environment are built from that same value, so the two never point at different backends.
 */
package com.solvatec

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.chat.impl.IntercomChatService
import com.solvatec.core.entities.network.create
import com.solvatec.core.network.NetworkService
import com.solvatec.feature.debug_panel.main.store.DebugPanelApplication
import com.solvatec.feature.debug_panel.main.store.DebugPanelEnvironments

/**
 * The build's settings, as the Android build would generate them for the debug variant.
 * The backend's address is the setting `solvatec.backend.url` (a system property), by default the
 * backend stand-in on this machine's loopback (stubs/server).
 */
object BuildConfig {
    const val VERSION_NAME = "3.7.2"
    const val VERSION_CODE = 161
    const val IS_DEBUG_PANEL_ENABLED = true

    // Both network stacks join their paths to it with or without a trailing slash.
    private val BACKEND_URL: String = System.getProperty("solvatec.backend.url") ?: "http://127.0.0.1:8080/"

    @JvmField
    val NETWORK_CONFIG = NetworkService.Config(30, 30, 30, true)

    @JvmField
    val NETWORK_BASE_URL_PROVIDER = NetworkService.BaseUrlProvider.Static(create(BACKEND_URL, BACKEND_URL))

    /**
     * Analytics logs events while every provider and Firebase Analytics stay disabled.
     */
    @JvmField
    val ANALYTIC_CONFIG = AnalyticsService.Config(
        isLoggingEnabled = true,
        yandexMetrica = AnalyticsService.Config.Provider(isEnabled = false, apiKey = ""),
        mixpanel = AnalyticsService.Config.Provider(isEnabled = false, apiKey = ""),
        amplitude = AnalyticsService.Config.Provider(isEnabled = false, apiKey = ""),
        slack = AnalyticsService.Config.Provider(isEnabled = false, apiKey = ""),
        isFirebaseAnalyticsEnabled = false,
    )

    @JvmField
    val INTERCOM_CHAT_CONFIG = IntercomChatService.Configuration(apiKey = "", appId = "")

    /**
     * There is one environment, so the debug panel has nothing else to switch to, and its URLs
     * match NETWORK_BASE_URL_PROVIDER.
     */
    @JvmField
    internal val DEBUG_PANEL_ENVIRONMENTS = DebugPanelEnvironments(
        list = listOf(DebugPanelEnvironments.Environment(name = "Local", baseUrls = create(BACKEND_URL, BACKEND_URL))),
    )

    /**
     * Built from the constants above, so the panel always shows the same version as the build.
     */
    @JvmField
    internal val DEBUG_PANEL_APPLICATION_INFO = DebugPanelApplication(applicationVersion = VERSION_NAME, codeVersion = VERSION_CODE)
}

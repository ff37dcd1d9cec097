/*
 * Assembles the app-wide analytics service from backend providers switched on by the analytics
 * config. Backends arrive through javax.inject.Provider, so a disabled one is never constructed.
 * Each enabled backend is registered for both event and property types.
 */
package com.solvatec.di.modules

import com.solvatec.SolvatecApplication
import com.solvatec.analytics.AnalyticSlackProvider
import com.solvatec.core.analytics.AnalyticsService.Config as AnalyticConfig
import com.solvatec.core.persistent_data.PersistentDataService
import com.solvatec.di.annotations.AppScope

import dagger.Module
import dagger.Provides

import javax.inject.Provider

import kotlinx.coroutines.flow.first

import stg.analytics.AnalyticsService
import stg.analytics.DefaultAnalyticService
import stg.analytics.amplitude.AnalyticAmplitudeProvider
import stg.analytics.appmetrica.AnalyticAppmetricaProvider
import stg.analytics.console.AnalyticConsoleProvider
import stg.analytics.event.AnalyticEvent
import stg.analytics.firebase.AnalyticFirebaseProvider
import stg.analytics.property.AnalyticProperty

@Module
internal class AnalyticsModule {
    /**
     * Scoped to AppScope, so the selection runs once per component and every consumer shares the
     * same DefaultAnalyticService.
     */
    @Provides
    @AppScope
    fun providerAnalyticService(
        consoleProvider: Provider<AnalyticConsoleProvider<Unit>>,
        amplitudeProvider: Provider<AnalyticAmplitudeProvider<Unit>>,
        appmetricaProvider: Provider<AnalyticAppmetricaProvider<Unit>>,
        firebaseProvider: Provider<AnalyticFirebaseProvider<Unit>>,
        slackProvider: Provider<AnalyticSlackProvider>,
        config: AnalyticConfig,
    ): AnalyticsService {
        return DefaultAnalyticService().apply {
            // Each branch yields a provider or null, and listOfNotNull drops the nulls. With only
            // logging and Slack enabled, the list holds the console and Slack providers, in that
            // order. With every flag off it is empty and the service has no backends.
            listOfNotNull(
                if (config.isLoggingEnabled) {
                    consoleProvider.get()
                } else {
                    null
                },
                if (config.amplitude.isEnabled) {
                    amplitudeProvider.get()
                } else {
                    null
                },
                if (config.yandexMetrica.isEnabled) {
                    appmetricaProvider.get()
                } else {
                    null
                },
                if (config.isFirebaseAnalyticsEnabled) {
                    firebaseProvider.get()
                } else {
                    null
                },
                if (config.slack.isEnabled) {
                    slackProvider.get()
                } else {
                    null
                }
            ).forEach { provider ->
                registerEvent(provider, AnalyticEvent::class)
                registerProperty(provider, AnalyticProperty::class)
            }
        }
    }

    /**
     * The backend provider methods are unscoped, so each Provider.get builds a new instance; the
     * scoped service above calls get at most once per backend.
     */
    @Provides
    fun providerAnalyticConsoleProvider(): AnalyticConsoleProvider<Unit> {
        return AnalyticConsoleProvider()
    }

    @Provides
    fun providerAnalyticAmplitudeProvider(
        application: SolvatecApplication,
        config: AnalyticConfig,
    ): AnalyticAmplitudeProvider<Unit> {
        // Runs when the service asks for the Amplitude backend; the trailing lambda ignores both
        // arguments it receives.
        return AnalyticAmplitudeProvider(application, config.amplitude.apiKey) { amplitude, properties ->
            // no op
        }
    }

    @Provides
    fun providerAnalyticAppmetricaProvider(
        application: SolvatecApplication,
        config: AnalyticConfig,
    ): AnalyticAppmetricaProvider<Unit> {
        return AnalyticAppmetricaProvider(application, config.yandexMetrica.apiKey) { properties ->
            // no op
        }
    }

    @Provides
    fun providerAnalyticFirebaseProvider(): AnalyticFirebaseProvider<Unit> {
        return AnalyticFirebaseProvider("sw") { properties ->
            // no op
        }
    }

    @Provides
    fun providerAnalyticSlackProvider(
        persistentDataService: PersistentDataService,
        config: AnalyticConfig,
    ): AnalyticSlackProvider {
        // The channel id is passed as a lambda that reads the first value of debugInfo, so it
        // reflects the stored Slack member id at call time, not at construction; first() suspends
        // until the flow emits.
        return AnalyticSlackProvider(
            token = config.slack.apiKey,
            slackChannelIdProvider = {
                persistentDataService.debugInfo.data.first().analytics.slackMemberId
            }
        )
    }
}

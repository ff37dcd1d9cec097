/*
 * Supplies shared network plumbing: the DefaultNetworkService config, three loggers merged into
 * one SolvatecNetworkLogger, the request header factory and the inspector plugin. The config and
 * the individual loggers are unscoped, so they are rebuilt on each injection. The combined logger,
 * header factory and inspector plugin are app-scoped single instances. VacationNetworkModule
 * consumes the config, header factory, combined logger and plugin.
 */
package com.solvatec.di.modules

import android.app.Application
import com.solvatec.BuildConfig
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.header.SolvatecNetworkHeaderFactory
import com.solvatec.core.network.common.logger.AnalyticsNetworkLogger
import com.solvatec.core.network.common.logger.CrashlyticsNetworkLogger
import com.solvatec.core.network.common.logger.LogcatNetworkLogger
import com.solvatec.core.network.common.logger.SolvatecNetworkLogger
import com.solvatec.core.network.common.logger.combine
import com.solvatec.di.annotations.AppScope
import dagger.Module
import dagger.Provides
import stg.network.DefaultNetworkService
import stg.network.inspector.NetworkInspectorPlugin
import stg.network.logger.Logger
import stg.network.url.Url

@Module
class NetworkModule {
    @Provides
    fun provideNetworkConfig(
        baseUrlProvider: NetworkService.BaseUrlProvider,
        config: NetworkService.Config,
    ): DefaultNetworkService.Config {
        return DefaultNetworkService.Config(
            baseUrl = when (baseUrlProvider) {
                is NetworkService.BaseUrlProvider.Static -> Url(baseUrlProvider.value.mobile.value)
                is NetworkService.BaseUrlProvider.Dynamic -> Url(baseUrlProvider.value.value.mobile.value)
            },
            connectTimeout = config.connectTimeout,
            requestTimeout = config.requestTimeout,
            socketTimeout = config.socketTimeout,
        )
    }

    @Provides
    fun provideAnalyticsNetworkLogger(
        analyticsService: AnalyticsService,
    ): AnalyticsNetworkLogger {
        return AnalyticsNetworkLogger(analyticsService = analyticsService)
    }

    @Provides
    fun provideCrashlyticsNetworkLogger(): CrashlyticsNetworkLogger {
        return CrashlyticsNetworkLogger()
    }

    @Provides
    fun provideLogcatNetworkLogger(): LogcatNetworkLogger {
        return LogcatNetworkLogger()
    }

    /**
     * App-scoped, so the unscoped loggers injected here are created once and then held for the
     * app's lifetime inside this single instance.
     */
    @Provides
    @AppScope
    fun provideSolvatecNetworkLogger(
        analyticsNetworkLogger: AnalyticsNetworkLogger,
        crashlyticsNetworkLogger: CrashlyticsNetworkLogger,
        logcatNetworkLogger: LogcatNetworkLogger,
        config: NetworkService.Config,
    ): SolvatecNetworkLogger {
        return SolvatecNetworkLogger(
            logger = listOfNotNull<Logger>(
                analyticsNetworkLogger,
                crashlyticsNetworkLogger,
                logcatNetworkLogger.takeIf { config.isLoggingEnabled },
            ).combine()
        )
    }

    @Provides
    @AppScope
    fun provideSolvatecNetworkHeaderFactory(): SolvatecNetworkHeaderFactory {
        // The header factory reports the build's version name.
        return SolvatecNetworkHeaderFactory(appVersion = BuildConfig.VERSION_NAME)
    }

    @Provides
    @AppScope
    fun provideNetworkInspectPlugin(application: Application): NetworkInspectorPlugin {
        return NetworkInspectorPlugin(application)
    }
}

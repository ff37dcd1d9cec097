/*
 * Builds the app's network layer for Dagger: two HTTP clients, an image loader, the base URL
 * choice and a SignalR service. Bearer tokens are read from persisted network info, and refreshes
 * go through AuthService, which is fetched from a Provider only when a refresh runs. The
 * app-scoped HeaderInterceptor and BaseUrlProvider are each created once and shared by the
 * consumers that take them. Which BaseUrlProvider is used depends on the debug-panel build flag.
 */
package com.solvatec.di.modules

import coil.ImageLoader
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.solvatec.BuildConfig
import com.solvatec.SolvatecApplication
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.NetworkService.BaseUrlProvider
import com.solvatec.core.network.NetworkService.BearerTokens
import com.solvatec.core.network.common.HeaderInterceptor
import com.solvatec.core.network.common.NetworkConnectionInfoSupplier
import com.solvatec.core.network.common.header.SolvatecNetworkHeaderFactory
import com.solvatec.core.network.common.logger.SolvatecNetworkLogger
import com.solvatec.core.persistent_data.PersistentDataService
import com.solvatec.core.signalr.SignalRService
import com.solvatec.core.workspace.WorkspaceService
import com.solvatec.data.network.SolvatecBearerTokenRefresher
import com.solvatec.data.network.SolvatecBearerTokenRepository
import com.solvatec.data.network.createCoilImageLoader
import com.solvatec.data.services.AuthService
import com.solvatec.di.annotations.AppScope
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import stg.network.DefaultNetworkService
import stg.network.NetworkService as StgNetworkService
import stg.network.http.HttpClientEngineFactory
import stg.network.inspector.NetworkInspectorPlugin
import today.solvatec.core.entity_store.SolvatecStoresScope

/**
 *
 * This class is used to provide all the dependencies
 * in Network layer.
 *
 */
@Module
internal class SolvatecNetworkModule {

    /**
     * App-scoped, so the one instance stamped with the app version is shared by the
     * NetworkService, the Coil image loader and the SignalR service.
     */
    @AppScope
    @Provides
    fun provideHeaderInterceptor(): HeaderInterceptor = HeaderInterceptor(
        appVersion = BuildConfig.VERSION_NAME,
    )

    @AppScope
    @Provides
    fun provideSolvatecNetworkService(
        application: SolvatecApplication,
        config: NetworkService.Config,
        analyticsService: AnalyticsService,
        baseUrlProvider: BaseUrlProvider,
        headerInterceptor: HeaderInterceptor,
        persistentDataService: PersistentDataService,
        authService: Provider<AuthService>
    ): NetworkService {
        // alwaysReadResponseBody(true) makes Chucker read and record response bodies even when the
        // caller does not consume them.
        val chuckerInterceptor = ChuckerInterceptor
            .Builder(context = application)
            .collector(ChuckerCollector(context = application))
            .alwaysReadResponseBody(true)
            .build()

        // Cold flow of (access, refresh) pairs that re-emits whenever the persisted network info
        // changes; nothing is read until NetworkService collects it.
        val sessionId = persistentDataService.solvatecNetworkInfo.data.map {
            it.tokens.access to it.tokens.refresh
        }
        // accessTokensProvider takes only the current first value of the stored tokens on each
        // call. onBadToken ignores its first argument, sends the current refresh token to
        // AuthService.refreshTokens and maps the response fields into BearerTokens;
        // authService.get() is called only at that point.
        return NetworkService(
            config = config,
            baseUrlProvider = baseUrlProvider,
            headerInterceptor = headerInterceptor,
            analyticsService = analyticsService,
            accessTokensProvider = {
                persistentDataService.solvatecNetworkInfo.data.first().tokens
                    .let { BearerTokens(access = it.access, refresh = it.refresh) }
            },
            onBadToken = { _, accessTokens ->
                authService.get()
                    .refreshTokens(refreshToken = accessTokens.refresh)
                    .let { BearerTokens(access = it.accessToken, refresh = it.refreshToken) }
            },
            additionalHttpClientConfig = listOf(chuckerInterceptor),
            sessionId = sessionId,
            connectionInfoSupplier = NetworkConnectionInfoSupplier(context = application)
        )
    }

    /**
     * Not scoped, so every injection gets a new repository over the same PersistentDataService.
     */
    @Provides
    fun provideBearerTokenRepository(
        persistentDataService: PersistentDataService
    ): SolvatecBearerTokenRepository {
        return SolvatecBearerTokenRepository(persistentDataService)
    }

    /**
     * Receives the AuthService Provider rather than an instance, so the refresher can defer
     * resolving AuthService.
     */
    @Provides
    fun provideBearerTokenRefresher(
        authServiceProvider: Provider<AuthService>
    ): SolvatecBearerTokenRefresher {
        return SolvatecBearerTokenRefresher(authServiceProvider)
    }

    /**
     * Separate client from the NetworkService above: it uses its own Config, the token repository
     * and refresher pair, and a header factory instead of HeaderInterceptor.
     */
    @AppScope
    @Provides
    fun provideStgNetworkService(
        config: DefaultNetworkService.Config,
        bearerTokenRepository: SolvatecBearerTokenRepository,
        bearerTokenRefresher: SolvatecBearerTokenRefresher,
        headerFactory: SolvatecNetworkHeaderFactory,
        inspectorPlugin: NetworkInspectorPlugin,
        logger: SolvatecNetworkLogger
    ): StgNetworkService {
        return DefaultNetworkService(
            config = config,
            bearerTokenRepository = bearerTokenRepository,
            bearerTokenRefresher = bearerTokenRefresher,
            httpClientEngineFactory = HttpClientEngineFactory {
                addPlugin(inspectorPlugin)
            },
            headerFactory = headerFactory,
            logger = logger
        )
    }

    @Provides
    fun providerCoilImageLoader(
        application: SolvatecApplication,
        headerInterceptor: HeaderInterceptor,
    ): ImageLoader = createCoilImageLoader(application, headerInterceptor)

    @AppScope
    @Provides
    fun providerNetworkBaseUrlProvider(
        static: BaseUrlProvider.Static,
        dynamicProvider: Provider<BaseUrlProvider.Dynamic>
    ): BaseUrlProvider {
        // Taking Dynamic through a Provider means it is created, along with its blocking read,
        // only when the debug panel is enabled; otherwise the static URLs are used.
        return if (BuildConfig.IS_DEBUG_PANEL_ENABLED) {
            dynamicProvider.get()
        } else {
            static
        }
    }

    @AppScope
    @Provides
    fun providerDynamicBaseUrlProvider(
        persistentDataService: PersistentDataService,
    ): BaseUrlProvider.Dynamic = BaseUrlProvider.Dynamic(
        value = runBlocking {
            persistentDataService.debugInfo.data.map { it.baseUrls }.first()
        }.let { initialValue ->
            persistentDataService.debugInfo.data
                .map { it.baseUrls }
                .stateIn(GlobalScope, SharingStarted.Lazily, initialValue)
        }
    )

    /**
     * Unlike NetworkService, SignalR takes its tokens from WorkspaceService.currentTokens and its
     * session id from the stores scope's sessionIdStore, not from persisted network info.
     */
    @AppScope
    @Provides
    fun providerSignalRService(
        baseUrlProvider: BaseUrlProvider,
        headerInterceptor: HeaderInterceptor,
        workspaceService: WorkspaceService,
        storesScope: SolvatecStoresScope,
        togglingService: FeatureTogglingService,
        networkService: StgNetworkService,
    ): SignalRService = SignalRService(
        baseUrlProvider = baseUrlProvider,
        headerInterceptor = headerInterceptor,
        bearerTokensFlow = workspaceService.currentTokens,
        sessionId = storesScope.sessionIdStore.observe(),
        togglingService = togglingService,
        networkService = networkService
    )
}

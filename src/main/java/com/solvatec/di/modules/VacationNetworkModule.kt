/*
 * Builds the app-scoped VacationNetworkService. It reuses the shared config, header factory,
 * logger and inspector plugin, and adds a vacation-specific bearer token repository and refresher.
 * The repository is backed by PersistentDataService. The refresher receives WorkspaceService only
 * through a Provider, so that service is resolved when the refresher asks for it rather than when
 * the refresher is built.
 */
package com.solvatec.di.modules

import com.solvatec.core.network.VacationNetworkService
import com.solvatec.core.network.common.header.SolvatecNetworkHeaderFactory
import com.solvatec.core.network.common.logger.SolvatecNetworkLogger
import com.solvatec.core.persistent_data.PersistentDataService
import com.solvatec.core.workspace.WorkspaceService
import com.solvatec.di.annotations.AppScope
import com.solvatec.vacation.network.VacationBearerTokenRefresher
import com.solvatec.vacation.network.VacationBearerTokenRepository
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import stg.network.DefaultNetworkService
import stg.network.http.HttpClientEngineFactory
import stg.network.inspector.NetworkInspectorPlugin

@Module
class VacationNetworkModule {

    @Provides
    @AppScope
    fun provideVacationNetworkService(
        config: DefaultNetworkService.Config,
        bearerTokenRepository: VacationBearerTokenRepository,
        bearerTokenRefresher: VacationBearerTokenRefresher,
        inspectorPlugin: NetworkInspectorPlugin,
        headerFactory: SolvatecNetworkHeaderFactory,
        logger: SolvatecNetworkLogger,
    ): VacationNetworkService {
        return VacationNetworkService(
            config = config,
            bearerTokenRepository = bearerTokenRepository,
            bearerTokenRefresher = bearerTokenRefresher,
            httpClientEngineFactory = HttpClientEngineFactory {
                addPlugin(inspectorPlugin)
            },
            headerFactory = headerFactory,
            logger = logger,
        )
    }

    @Provides
    fun provideVacationBearerTokenRepository(
        persistentDataService: PersistentDataService,
    ): VacationBearerTokenRepository {
        return VacationBearerTokenRepository(persistentDataService = persistentDataService)
    }

    @Provides
    fun provideVacationBearerTokenRefresher(
        workspaceService: Provider<WorkspaceService>,
    ): VacationBearerTokenRefresher {
        return VacationBearerTokenRefresher(workspaceService = workspaceService)
    }
}

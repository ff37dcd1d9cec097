/*
 * Wires feature toggling into the Dagger graph. One app-scoped ToggleFeatureProvider is built from
 * the network service and the stored network info. FeatureTogglingService receives a Vexillum
 * provider that follows the current workspace. Each workspace emission picks a provider, and only
 * the flow of the latest pick feeds the service.
 */
package com.solvatec.di.modules

import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.persistent_data.PersistentDataService
import com.solvatec.core.workspace.WorkspaceService
import com.solvatec.data.feature_toggling.providers.ToggleFeatureProvider
import com.solvatec.data.feature_toggling.providers.asVexillumProvider
import com.solvatec.di.annotations.AppScope
import dagger.Module
import dagger.Provides
import io.github.quarito.vexillum.Vexillum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

@Module
class FeatureTogglingModule {
    /**
     * App-scoped, so every consumer shares one provider instance for the Solvatec workspace.
     */
    @Provides
    @AppScope
    fun provideFeatureToggleProvider(
        networkService: NetworkService,
        dataStore: PersistentDataService,
    ): ToggleFeatureProvider {
        return ToggleFeatureProvider(
            networkService,
            dataStore.solvatecNetworkInfo,
        )
    }

    @Provides
    @AppScope
    fun provideFeatureTogglingService(
        workspaceService: WorkspaceService,
        toggleFeatureProvider: ToggleFeatureProvider,
    ): FeatureTogglingService {
        return FeatureTogglingService(
            object : Vexillum.Provider {
                // A new flow is built on each observe call: each workspace value is mapped to a
                // provider adapter, and the chain then switches to that provider's own results.
                override fun observe(): Flow<Set<Vexillum.Provider.Result<*>>> {
                    return workspaceService.observeWorkspace()
                        .map {
                            when (it) {
                                WorkspaceService.Workspace.Solvatec -> toggleFeatureProvider.asVexillumProvider()
                                WorkspaceService.Workspace.Vacation -> TODO()
                            }
                        }
                        .transformLatest { provider -> emitAll(provider.observe()) }
                }
            },
        )
    }
}

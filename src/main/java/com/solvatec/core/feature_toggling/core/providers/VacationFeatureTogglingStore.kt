package com.solvatec.core.feature_toggling.core.providers

import com.solvatec.core.feature_toggling.core.network.VacationWorkspaceConfigsEndpoint
import com.solvatec.core.feature_toggling.core.network.response.VacationFeatureFlagsResponse
import com.solvatec.core.feature_toggling.core.network.response.VacationToggleFeaturesResponse
import com.solvatec.core.network.common.store.HttpEndpointStore
import io.github.quarito.monadic.lce.LCE
import io.github.quarito.monadic.result.Result
import kotlinx.coroutines.flow.Flow
import stg.network.NetworkService
import stg.network.http.HttpErrorResponse

/**
 * The Vacation workspace's toggle features and feature flags, loaded together; the first failed
 * request is the store's error.
 */
class VacationFeatureTogglingStore(
    networkService: NetworkService,
    updateTrigger: Flow<Unit>,
) : HttpEndpointStore<Pair<VacationToggleFeaturesResponse, VacationFeatureFlagsResponse>, HttpErrorResponse<String>>(
    updateTrigger = updateTrigger,
    operation = {
        val toggles = networkService.request(VacationWorkspaceConfigsEndpoint.toggleFeature())
        val flags = networkService.request(VacationWorkspaceConfigsEndpoint.featureFlags())
        when (toggles) {
            is Result.Error -> LCE.Error(toggles.error)
            is Result.Ok -> when (flags) {
                is Result.Error -> LCE.Error(flags.error)
                is Result.Ok -> LCE.Content(toggles.ok to flags.ok)
            }
        }
    },
)

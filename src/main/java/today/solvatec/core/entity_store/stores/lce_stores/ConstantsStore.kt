/*
 * Holds the constants response from one HTTP request as an LCE state, reloaded whenever
 * updateTrigger emits.
 */
package today.solvatec.core.entity_store.stores.lce_stores

import com.solvatec.core.network.common.store.HttpEndpointStore
import io.github.quarito.monadic.lce.toLCE
import kotlinx.coroutines.flow.Flow
import stg.network.NetworkService
import stg.network.http.HttpErrorResponse
import today.solvatec.core.entity_store.endpoint.ConstantsEndpoint
import today.solvatec.core.entity_store.endpoint.ConstantsResponse

/**
 * The request result goes straight to toLCE() with no mapping, so success and failure keep the
 * endpoint's own types.
 */
class ConstantsStore(
    networkService: NetworkService,
    updateTrigger: Flow<Unit>,
) : HttpEndpointStore<ConstantsResponse, HttpErrorResponse<String>>(
    updateTrigger = updateTrigger,
    operation = {
        networkService.request(ConstantsEndpoint.get()).toLCE()
    },
)

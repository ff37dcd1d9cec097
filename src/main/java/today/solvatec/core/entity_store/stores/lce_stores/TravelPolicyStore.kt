/*
 * Supplies the list of travel policies by handing HttpEndpointStore an operation that requests
 * every policy through the network service and converts the reply to an LCE result, along with an
 * external flow passed as the update trigger.
 */
package today.solvatec.core.entity_store.stores.lce_stores

import com.solvatec.core.network.common.store.HttpEndpointStore
import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import io.github.quarito.monadic.lce.toLCE
import kotlinx.coroutines.flow.Flow
import stg.network.NetworkService
import stg.network.http.HttpErrorResponse
import today.solvatec.core.entity_store.endpoint.TravelPolicyEndpoint

public class TravelPolicyStore(
    networkService: NetworkService,
    updateTrigger: Flow<Unit>,
) : HttpEndpointStore<List<PolicyResponse>, HttpErrorResponse<String>>(
    updateTrigger = updateTrigger,
    operation = { networkService.request(TravelPolicyEndpoint.all()).toLCE() },
)

/*
 * Describes a bearer-authorized GET for every travel policy, decoded as a list of PolicyResponse,
 * with failures decoded into a string-bodied error.
 */
package today.solvatec.core.entity_store.endpoint

import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.typeInfo
import stg.network.http.HttpAuthorizationScheme
import stg.network.http.HttpEndpoint
import stg.network.http.HttpErrorResponse
import stg.network.http.encodedParametersOf
import stg.network.http.headersOf

object TravelPolicyEndpoint {

    /**
     * typeInfo keeps the full List<PolicyResponse> type, including the element type that a plain
     * class reference would erase, so the decoder can build each element.
     */
    fun all(): HttpEndpoint<List<PolicyResponse>, HttpErrorResponse<String>> {
        return HttpEndpoint.Request(
            request {
                method = HttpMethod.Get
                url("v2/travel-policies/all")
                encodedParametersOf(emptyMap())
                headersOf(emptyMap())
            },
            typeInfo<List<PolicyResponse>>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.BearerToken
        )
    }

}

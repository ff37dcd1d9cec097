/*
 * Describes the GET request for server constants as an endpoint value. Success is decoded into
 * ConstantsResponse, errors into a string-bodied error, and bearer-token authorization is used.
 */
package today.solvatec.core.entity_store.endpoint

import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.typeInfo
import stg.network.http.HttpAuthorizationScheme
import stg.network.http.HttpEndpoint
import stg.network.http.HttpErrorResponse
import stg.network.http.encodedParametersOf
import stg.network.http.headersOf

object ConstantsEndpoint {

    /**
     * The empty maps leave the request with no query parameters or extra headers of its own.
     */
    fun get(): HttpEndpoint<ConstantsResponse, HttpErrorResponse<String>> {
        return HttpEndpoint.Request(
            request {
                method = HttpMethod.Get
                url("v2/constants")
                encodedParametersOf(emptyMap())
                headersOf(emptyMap())
            },
            typeInfo<ConstantsResponse>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.BearerToken
        )
    }

}

/*
 * Describes a bearer-authorized GET that asks whether a travel-approval scheme exists. The answer
 * is decoded straight into a Boolean, and failures into a string-bodied error.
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

object TravelApprovalEndPoint {

    fun exists(schemeId: Long): HttpEndpoint<Boolean, HttpErrorResponse<String>> {
        return HttpEndpoint.Request(
            request {
                method = HttpMethod.Get
                // The id is interpolated as a decimal Long, so schemeId 42 gives
                // v2/travel-approval/schemes/42/exists, and a negative id keeps its minus sign in
                // the path.
                url("v2/travel-approval/schemes/${schemeId}/exists")
                encodedParametersOf(emptyMap())
                headersOf(emptyMap())
            },
            typeInfo<Boolean>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.BearerToken
        )
    }

}

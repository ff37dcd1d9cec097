/*
 * Describes the two account GET requests as endpoint values and does not send them. Each function
 * builds a request with a relative path and no parameters or headers. It pairs that request with
 * the type to decode on success, a string-bodied error type and bearer-token authorization. No
 * host or token appears here.
 */
package today.solvatec.core.entity_store.endpoint

import com.solvatec.core.network.specs.account.responses.AccountHeadersResponse
import com.solvatec.core.network.specs.account.responses.AccountResponse
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.typeInfo
import stg.network.http.HttpAuthorizationScheme
import stg.network.http.HttpEndpoint
import stg.network.http.HttpErrorResponse
import stg.network.http.encodedParametersOf
import stg.network.http.headersOf

object AccountEndpoint {

    /**
     * Each call builds a new request value; nothing is cached between calls.
     */
    fun account(): HttpEndpoint<AccountResponse, HttpErrorResponse<String>> {
        return HttpEndpoint.Request(
            request {
                method = HttpMethod.Get
                url("v2/account")
                encodedParametersOf(emptyMap())
                headersOf(emptyMap())
            },
            typeInfo<AccountResponse>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.BearerToken
        )
    }
    /**
     * Same shape as account(); only the path and the decoded response type differ.
     */
    fun headers(): HttpEndpoint<AccountHeadersResponse, HttpErrorResponse<String>> {
        return HttpEndpoint.Request(
            request {
                method = HttpMethod.Get
                url("v2/account/headers")
                encodedParametersOf(emptyMap())
                headersOf(emptyMap())
            },
            typeInfo<AccountHeadersResponse>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.BearerToken
        )
    }


}

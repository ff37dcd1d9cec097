/*
 * Describes two GET calls to the vacation config service, for toggled features and for feature
 * flags, as HttpEndpoint values that other code runs. Each function builds a fresh Ktor request
 * builder with a relative path and empty parameter and header maps. It pairs that builder with
 * type info for the decoded success body, a string-typed error body and bearer-token
 * authorization.
 */
package com.solvatec.core.feature_toggling.core.network

import com.solvatec.core.feature_toggling.core.network.response.VacationFeatureFlagsResponse
import com.solvatec.core.feature_toggling.core.network.response.VacationToggleFeaturesResponse
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.typeInfo
import stg.network.http.HttpAuthorizationScheme
import stg.network.http.HttpEndpoint
import stg.network.http.HttpErrorResponse
import stg.network.http.encodedParametersOf
import stg.network.http.headersOf

object VacationWorkspaceConfigsEndpoint {

    /**
     * A function rather than a stored value, so each caller gets a new mutable request builder
     * instead of one shared across calls.
     */
    fun toggleFeature(): HttpEndpoint<VacationToggleFeaturesResponse, HttpErrorResponse<String>> =
        HttpEndpoint.Request(
            request {
                method = HttpMethod.Get
                // The path is relative, with no host and no leading slash.
                url("v2/vacation/config/toggle-features")
                encodedParametersOf(emptyMap())
                headersOf(emptyMap())
            },
            typeInfo<VacationToggleFeaturesResponse>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.BearerToken,
        )

    fun featureFlags(): HttpEndpoint<VacationFeatureFlagsResponse, HttpErrorResponse<String>> =
        HttpEndpoint.Request(
            request {
                method = HttpMethod.Get
                url("v2/vacation/config/feature-flags")
                encodedParametersOf(emptyMap())
                headersOf(emptyMap())
            },
            typeInfo<VacationFeatureFlagsResponse>(),
            typeInfo<HttpErrorResponse<String>>(),
            HttpAuthorizationScheme.BearerToken,
        )
}

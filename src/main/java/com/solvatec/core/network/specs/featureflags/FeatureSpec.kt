/*
 * Fetches feature-flag data over HTTP GET through a shared NetworkClient, with one suspend method
 * per endpoint. Each method sets a relative path and the GET method in the request builder. It
 * returns an Either holding a NetworkResponseFailure or a value of that method's response type.
 */
package com.solvatec.core.network.specs.featureflags

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.featureflags.responses.FeatureConfig
import com.solvatec.core.network.specs.featureflags.responses.FeatureResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

/**
 * Keeps no state besides the client, so the two calls are independent and may run in any order.
 */
public class FeatureSpec(internal val client: NetworkClient) {
    /** Download list of features */
    public suspend fun list(
    ): Either<NetworkResponseFailure, FeatureResponse> = client.request<FeatureResponse>(
        requestBuilder = {
            url("feature-flags")
            method = HttpMethod.Get
        },
    )

    /** Download features configuration */
    public suspend fun featuresConfig(
    ): Either<NetworkResponseFailure, FeatureConfig> = client.request<FeatureConfig>(
        requestBuilder = {
            url("features-config")
            method = HttpMethod.Get
        },
    )
}

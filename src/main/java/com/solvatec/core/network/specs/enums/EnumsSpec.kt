/*
 * Sends one GET request to the enums path through the injected network client and returns the
 * result as either a NetworkResponseFailure or an EnumsResponse.
 */
package com.solvatec.core.network.specs.enums

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.enums.responses.EnumsResponse

import io.github.quarito.monadic.either.Either
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

/**
 * The internal constructor means only code in this module can create the spec.
 */
public class EnumsSpec internal constructor(
    internal val client: NetworkClient,
) {

    public suspend fun enums(): Either<NetworkResponseFailure, EnumsResponse> =
        client
            .request {
                url("enums")
                method = HttpMethod.Get
            }
}

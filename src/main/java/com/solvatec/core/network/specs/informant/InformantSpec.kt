package com.solvatec.core.network.specs.informant

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.url

/**
 * Provides methods for interacting with the Informant service.
 *
 * @param client The [NetworkClient] instance used for making network requests.
 */
public class InformantSpec internal constructor(internal val client: NetworkClient) {

    /**
     * Fetches information about the specified service.
     *
     * @param serviceName The name of the service to fetch information for.
     * @return An [Either] containing an [NetworkResponseFailure] on failure or an [InformantResponse] on success.
     */
    public suspend fun getInfo(serviceName: ServiceName): Either<NetworkResponseFailure, InformantResponse> {
        // String interpolation calls ServiceName.toString(), not the @SerialName value, so TAXI
        // yields the path "informant/taxi". Renaming an enum constant leaves this URL unchanged as
        // long as toString() is kept.
        return client.request { url("informant/${serviceName}") }
    }
}

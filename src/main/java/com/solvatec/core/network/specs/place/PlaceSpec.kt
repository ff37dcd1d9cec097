/*
 * Fetches places through the shared network client, asking for either the bare place path or one
 * ending in the query, and returns a failure or a list of place parts.
 */
package com.solvatec.core.network.specs.place

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.place.responses.PlacePartResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.url

public class PlaceSpec(internal val client: NetworkClient) {

    public suspend fun place(
        query: String,
    ): Either<NetworkResponseFailure, List<PlacePartResponse>> = client.request {
        // An empty or whitespace-only query requests plain "place". Any other query is appended to
        // the path string as given, so "rome" becomes "place/rome".
        when (query.isBlank()) {
            true -> url("place")
            false -> url("place/$query")
        }
    }
}

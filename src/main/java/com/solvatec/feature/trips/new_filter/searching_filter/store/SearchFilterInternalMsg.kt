package com.solvatec.feature.trips.new_filter.searching_filter.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.feature.trips.common.Item

import io.github.quarito.monadic.either.Either

/**
 * The `SearchFilterInternalMsg` sealed class represents internal messages that can be generated
 * as a result of processing search filter operations. It implements the `SearchFilterMsg` interface.
 *
 * The defined message types include:
 *
 * - `CompletedRequest`: Represents the completion of a request for search filter items, encapsulating
 *   the response result, which can either be a failure or a list of items.
 *
 */
internal sealed class SearchFilterInternalMsg : SearchFilterMsg {
    /**
     * Represents an internal message that indicates the completion of a request
     * for search filter items.
     *
     * @property response The result of the request, wrapped in the `Either` type. It contains
     *                    either a `NetworkResponseFailure` or a list of `Item` objects.
     */
    internal data class CompletedRequest(
        val response: Either<NetworkResponseFailure, List<Item>>
    ) : SearchFilterInternalMsg()
}

/*
 * Declares the internal SearchResultMsg cases, which carry an updated AirSearchRequest or the
 * outcome of a search.
 */
package today.solvatec.air_search.result.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import today.solvatec.air_search.common.network.request.AirSearchRequest
import today.solvatec.air_search.common.network.response.SearchResult

public sealed class SearchResultInternalMsg : SearchResultMsg {
    public data class UpdatedFilters(val filters: AirSearchRequest) : SearchResultInternalMsg()
    /**
     * One message carries the Operation typed over NetworkFailure and SearchResult.
     */
    public data class CompletedSearch(val response: Operation<NetworkFailure, SearchResult>) : SearchResultInternalMsg()
}

/*
 * Holds the flight search results screen state: a refresh flag, the search and account operations,
 * and the request that drives each search.
 */
package today.solvatec.air_search.result.store

import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import today.solvatec.air_search.common.network.request.AirSearchRequest
import today.solvatec.air_search.common.network.response.SearchResult

/**
 * Only request is serialized; the three Transient fields return to their defaults on restore, so
 * result and account start again as preparing.
 */
@Serializable
data class SearchResultState(

    @Transient
    val isRefreshing: Boolean = false,

    @Transient
    val result: Operation<NetworkFailure, SearchResult> = Operation.preparing(),

    @Transient
    val account: Operation<NetworkFailure, AccountEntity> = Operation.preparing(),

    val request: AirSearchRequest,
)

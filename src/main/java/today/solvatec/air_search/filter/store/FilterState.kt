/*
 * Holds filter-store state, of which only filters and canChangeTravelPolicy are serialized.
 */
package today.solvatec.air_search.filter.store

import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import today.solvatec.air_search.common.network.request.AirSearchRequest

/**
 * Transient fields are skipped when encoding, so after decoding travelPolicies is empty and
 * initialFilter is the default Filters("").
 */
@Serializable
data class FilterState(
    val filters: AirSearchRequest.Filters,
    val canChangeTravelPolicy: Boolean,
    @Transient
    val travelPolicies: List<PolicyResponse> = emptyList(),
    @Transient
    val initialFilter: AirSearchRequest.Filters = AirSearchRequest.Filters("")
)

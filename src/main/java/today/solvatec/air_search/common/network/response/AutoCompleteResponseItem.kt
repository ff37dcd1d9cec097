/*
 * Describes one serializable autocomplete location result, which may nest further results inside
 * childLocation.
 */
package today.solvatec.air_search.common.network.response

import kotlinx.serialization.Serializable

@Serializable
data class AutoCompleteResponseItem(
    val code: String,
    val name: String,
    val city: String,
    val country: String,
    val parentLocationId: Long,
    val childLocation: List<AutoCompleteResponseItem>
)

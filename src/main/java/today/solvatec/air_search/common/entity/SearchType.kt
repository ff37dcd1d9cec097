/*
 * Defines a serializable sealed choice between airline and route searches, each carrying the list
 * of currently selected strings.
 */
package today.solvatec.air_search.common.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class SearchType(open val currentSelected: List<String>) {

    /**
     * Each subclass overrides currentSelected so it can give the property its own serialized key,
     * here currentSelectedAirLine.
     */
    @Serializable
    data class AirLines(
        @SerialName("currentSelectedAirLine")
        override val currentSelected: List<String>
    ) : SearchType(currentSelected)

    @Serializable
    data class Route(
        @SerialName("currentSelectedRoute")
        override val currentSelected: List<String>
    ) : SearchType(currentSelected)
}

/*
 * Holds the serializable air search form: a list of identified route legs plus traveller count,
 * fare type and limits, where every field but routes has a default.
 */
package today.solvatec.air_search.search.store

import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.network.specs.informant.InformantResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.std.types.Identifiable
import today.solvatec.air_search.common.entity.Place

/**
 * No checks run on construction, so travellersCount is not kept within
 * minTravellersCount..maxTravellersCount (1..9 by default), and routes.size is not capped at
 * maxRoutesCount (6) here.
 */
@Suppress("MemberVisibilityCanBePrivate")
@Serializable
data class SearchState(
    val routes: List<Identifiable<Route>>,
    val travellersCount: Int = 1,
    val tariffType: AirTariffType = AirTariffType.ECONOMY,
    val isComplexRoute: Boolean = false,

    val forceOpenDateSelectionId: String? = null,

    val minTravellersCount: Int = 1,
    val maxTravellersCount: Int = 9,

    val maxRoutesCount: Int = 6,

    // Not persisted; a restored state starts in the preparing state.
    @Transient
    val informant: Operation<NetworkFailure, InformantResponse> = Operation.preparing(),
) {

    /**
     * All four fields default to null, so Route() is a blank leg; no order between dateIn and
     * dateOut is checked.
     */
    @Serializable
    data class Route(
        val departure: Place? = null,
        val arrival: Place? = null,
        val dateIn: LocalDate? = null,
        val dateOut: LocalDate? = null,
    )

}

/*
 * Describes the ready-to-render search screen: display strings, the route content as either one
 * flight or a numbered list of legs, and the passenger and fare dialog data.
 */
package today.solvatec.air_search.search.store

import com.solvatec.core.network.common.dto.AirTariffType
import kotlinx.datetime.LocalDate
import stg.std.types.Identifiable

data class SearchViewState(
    val calendarOpenedId: String?,

    val complexRoute: String,
    val passengerAndFares: String,

    val searchType: Content,

    val passengerAndFaresDialog: SearchDialog,

    val serviceInfo: String?,
) {
    /**
     * ComplexRoute keeps the legs in order and whether one more may be added.
     */
    sealed interface Content {
        data class ComplexRoute(
            val route: List<Identifiable<Flight>>,
            val addingAvailable: Boolean,
        ) : Content

        data class SingleRoute(val flight: Identifiable<Flight>) : Content
    }

    /**
     * Holds preformatted text for one leg. dateValue keeps the raw start date and optional end
     * date, and is null when no start date is set.
     */
    data class Flight(
        val name: String?,
        val date: String,
        val departure: String,
        val arrival: String,
        val deleteEnable: Boolean,

        val dateValue: Pair<LocalDate, LocalDate?>?,
    )

    data class SearchDialog(
        val count: Int,
        val maxPassenger: Int,
        val minPassenger: Int,
        val fares: Set<FareItem>,

        val currentSelected: AirTariffType,
    ) {
        data class FareItem(
            val text: String,
            val fare: AirTariffType,
        )
    }
}

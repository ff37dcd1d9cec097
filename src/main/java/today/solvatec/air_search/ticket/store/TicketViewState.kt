package today.solvatec.air_search.ticket.store

import com.solvatec.core.presentation.NetworkFailure
import stg.design.components.components.card_elements.DetailsModel

/**
 * Dates, times, durations and prices are kept as strings, so they reach this state already
 * formatted.
 */
data class TicketViewState(
    val title: String,
    val subTitle: String,
    val content: Content
) {

    data class AirCard(
        val routes: List<Route>,
        val airportChange: Boolean,
        val transferDuration: String?
    ) {
        data class Header(
            val title: String,
            val subtitle: String
        )

        data class Route(
            val header: Header,
            val segments: List<Segment>
        )

        data class Segment(
            val airlineName: String,
            val flightNumber: String,
            val iconUrl: String?,
            val departureDate: String,
            val departureTime: String,
            val departureCity: String,
            val departureAirport: String,
            val arrivalDate: String,
            val arrivalTime: String,
            val arrivalCity: String,
            val arrivalAirport: String,
            val duration: String?,
            val isTransferBetweenSegments: Boolean,
            val timeInterval: String?,
            val isAirportChange: Boolean,
            val technicalSeat: String?

        )
    }

    data class Tariff(
        val price: String,
        val name: String,
        val hasAttention: Boolean,
        val shortInfo: List<Action>,
        val info: Info,
        val id: String
    ) {
        data class Action(
            val text: String,
            val icon: Int,
            val color: ActionColor
        ) {
            enum class ActionColor {
                ACTIVE, DISABLE
            }
        }

        data class Info(
            val travelPolicy: List<String>,
            val items: List<DetailsModel.OptionItems>
        )
    }

    /**
     * The screen is in exactly one of these states; tickets and tariffs exist only in Loaded, so
     * nothing can be shown while Preparing or after a Failure.
     */
    sealed class Content {
        data object Preparing : Content()
        data class Failure(val error: NetworkFailure) : Content()

        /**
         * isAddingToCart lives inside Loaded, so it can only be set while tickets and tariffs are
         * present.
         */
        data class Loaded(
            val isComplex: Boolean,
            val isAddingToCart: Boolean,
            val tickets: List<AirCard>,
            val tariffs: List<Tariff>
        ) : Content()
    }
}

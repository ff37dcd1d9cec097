/*
 * Models the trip detail screen as one of three states: loading, failure, or content whose dates,
 * amounts and status text are already formatted strings. Content holds a list of services, each
 * pairing common fields (id, optional status and explanation, price) with one sealed TripService
 * variant for its kind. Because TripViewState and TripService are both sealed, a when over either
 * can be exhaustive without an else branch, and adding a variant makes every such when fail to
 * compile until it is handled.
 */
package com.solvatec.feature.tripdetail.internal.trip.feature

import androidx.compose.ui.graphics.Color
import com.solvatec.core.network.common.dto.ServiceStatus
import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import com.solvatec.core.network.specs.trips.common.TripStatus

sealed class TripViewState() {

    /**
     * Loading and Failure are singleton objects with no payload, so only Content carries data.
     */
    object Loading : TripViewState()

    object Failure : TripViewState()

    /**
     * status keeps the TripStatus value next to its ready-made statusText and statusColor.
     */
    data class Content(
        val resultOperation: ResultOperation,
        val imageUrl: String,
        val cityName: String,
        val dateInterval: String,
        val status: TripStatus,
        val statusText: String,
        val statusColor: Color,
        val dateOfCreate: String,
        val dateOfChange: String,
        val services: List<Service>,
        val totalAmount: String
    ) : TripViewState() {

        /**
         * status and statusExplanation are nullable, so a service may have neither; price is
         * stored here and again inside every TripService variant.
         */
        data class Service(
            val id: Long,
            val status: ServiceStatus?,
            val statusExplanation: ServiceStatusExplanation?,
            val price: String,
            val tripService: TripService,
        ) {
            sealed class TripService {

                data class TaxiService(
                    val serviceIcon: Int,
                    val title: String,
                    val startDate: String,
                    val endDate: String,
                    val employee: String,
                    val price: String,
                ) : TripService()

                /**
                 * employeesCounter is nullable here and in TransferService, while every variant
                 * carries a single non-null employee string.
                 */
                data class HotelService(
                    val serviceIcons: Int,
                    val title: String,
                    val employee: String,
                    val price: String,
                    val category: String,
                    val period: String,
                    val breakfast: String,
                    val freeCancellation: String,
                    val employeesCounter: String?,
                ) : TripService()

                /**
                 * Departure and arrival each keep time and date as separate strings, the same four
                 * fields used by AirService.Route.
                 */
                data class TrainService(
                    val serviceIcons: Int,
                    val title: String,
                    val employee: String,
                    val price: String,
                    val departureTime: String,
                    val arrivalTime: String,
                    val departureDate: String,
                    val arrivalDate: String,
                ) : TripService()

                /**
                 * Has no title of its own; each Route holds its own title, airport codes and
                 * times, so one AirService can list several legs, or none if routes is empty.
                 */
                data class AirService(
                    val serviceIcons: Int,
                    val employee: String,
                    val price: String,
                    val routes: List<Route>,
                ) : TripService() {
                    data class Route(
                        val title: String,
                        val departureAirportCode: String,
                        val arrivalAirportCode: String,
                        val departureTime: String,
                        val arrivalTime: String,
                        val departureDate: String,
                        val arrivalDate: String,
                    )
                }

                data class AeroExpressService(
                    val serviceIcons: Int,
                    val title: String,
                    val direction: String,
                    val employee: String,
                    val price: String,
                    val checkInDate: String,
                ) : TripService()

                data class TransferService(
                    val serviceIcons: Int,
                    val title: String,
                    val employee: String,
                    val employeesCounter: String?,
                    val price: String,
                    val date: String,
                ) : TripService()

                /**
                 * The only variant without an icon field, holding just title, employee and price.
                 */
                data class CustomService(
                    val title: String,
                    val employee: String,
                    val price: String,
                ) : TripService()
            }
        }
    }
}

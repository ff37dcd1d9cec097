package com.solvatec.feature.booking.details.feature

import com.solvatec.core.presentation.NetworkFailure
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.cards.MiniCardModel

/**
 * Sealed, so a `when` over the state must handle Loading, ContentViewState and Failure. A new
 * subclass breaks every exhaustive `when`.
 */
sealed class ViewState {

    /**
     * As a data object, Loading is a single instance with a readable toString, and equality checks
     * on it are by identity.
     */
    data object Loading : ViewState()

    data class ContentViewState(
        val data: ServiceData,
        val price: String,
        val item: ServiceItem,
        val travelPolicyErrors: List<String>,
        val attention: String?,
        val readOnly: Boolean
    ) : ViewState() {
        data class ServiceItem(
            val id: Long,
            val selectAnalyticCount: String?,
            val selectAnalyticNumber: Int,
            val selectDetailsCount: String?,
            val selectedEmployeeCount: String?,
            val selectedEmployee: List<MiniCardModel.Employee>,
            val isShowAnalyticButton: Boolean,
            val isShowEmployeeButton: Boolean,
            val isShowDetailsButton: Boolean,
            val detailsAvailable: Boolean,
            val employeesAvailable: Boolean,
            val analyticsAvailable: Boolean,
            val removeTitle: String,
            val removeSubTitle: String,
            val reasonAvailable: Boolean,
            val reason: String,
        )
    }

    data class Failure(
        val error: NetworkFailure
    ) : ViewState()

    /**
     * ServiceData is nested in ViewState but does not extend it, so it is never a screen state
     * itself. It is only the payload of ContentViewState, and a `when` over ViewState never has to
     * cover it.
     */
    sealed class ServiceData {

        data class AirData(
            val routes: List<Route>,
            val info: List<Info>,
            val metaData: MetaData
        ) : ServiceData() {

            data class Header(
                val title: String,
                val subtitle: String
            )

            data class Info(
                val items: List<DetailsModel.OptionItems>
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
                val timeInterval: String,
                val isAirportChange: Boolean,
                val technicalStop: String?
            )

            data class MetaData(
                val tariff: DetailsModel.OptionItems,
                val baggage: DetailsModel.OptionItems,
                val handBaggage: DetailsModel.OptionItems,
                val isReserved: Boolean,
                val isReserveFinished: Boolean,
                val bookDeadline: String,
                val flightCertificateFlag: Boolean,
                val flightCertificatePrice: String,
                val flightCertificateAvailable: Boolean,
                val annulationTime: String?
            )
        }

        data class HotelData(
            val name: String,
            val stars: Int,
            val address: String,
            val checkIn: Check,
            val checkOut: Check,
            val accommodation: String,
            val room: String,
            val meal: String,
            val cancellationPenalties: String,
            val images: List<String>,
            val latitude: Double,
            val longitude: Double
        ) : ServiceData() {
            /**
             * The same type serves checkIn and checkOut, each holding its date and time as
             * separate strings.
             */
            data class Check(val date: String, val time: String)
        }

        data class TaxiData(
            val amount: Float,
            val classes: List<String>,
            val startDate: String,
            val startTime: String,
            val endDate: String,
            val endTime: String,
            val duration: String
        ) : ServiceData()

        data class TrainData(
            val name: String,
            val departure: Route,
            val arrival: Route,
            val duration: String,
            val car: Car,
            val place: Set<Place>,
            val services: List<Service>,
            val sheetInfo: Info
        ) : ServiceData() {

            data class Car(
                val name: String,
                val type: String,
            )

            /**
             * Nested Route and Info here are separate from AirData.Route and AirData.Info. Outside
             * their parent they must be qualified, as TrainData.Route or AirData.Route.
             */
            data class Route(
                val city: String,
                val station: String,
                val date: String,
                val time: String
            )

            /**
             * Place is a data class held in a Set, so two places with the same number and type
             * collapse into one entry.
             */
            data class Place(
                val number: String,
                val type: String?
            )

            data class Service(
                val icon: DetailsModel.DetailIcon,
                val name: String
            )

            data class Info(
                val title: String,
                val departureDate: String,
                val arrivalDate: String,
                val fullRoute: List<Item>?,
                val services: List<Service>,
            ) {
                data class Item(
                    val text: String,
                    val isBold: Boolean
                )
            }
        }

        data class AeroExpressData(
            val name: String,
            val departureDate: String,
            val tariff: String
        ) : ServiceData()

        data class TransferData(
            val name: String,
            val allowableTime: Int,
            val cancellationTime: String,
            val capacity: String,
            val transferClass: String,
            val endPlace: String,
            val includeTablet: String,
            val models: List<String>,
            val price: String,
            val startPlace: String
        ) : ServiceData()
    }
}

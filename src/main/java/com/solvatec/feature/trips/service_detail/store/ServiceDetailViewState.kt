package com.solvatec.feature.trips.service_detail.store

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.feature.trips.common.ui.context_menu.ServiceContextMenuValues
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.cards.MiniCardModel

/**
 * title, type and contextMenuValues sit outside ViewState, so they stay available while the body
 * is Loading or Failure. As a data class, two states with equal fields compare equal.
 */
internal data class ServiceDetailViewState(
    val title: String,
    val type: TripServicePartResponse.Type,
    val viewState: ViewState,
    val contextMenuValues: ServiceContextMenuValues?,
) {

    internal sealed class ViewState {

        /**
         * data object gives Loading a single instance with stable equality and a readable
         * toString.
         */
        data object Loading : ViewState()

        data class Failure(
            val error: NetworkFailure,
        ) : ViewState()

        /**
         * data is nullable, so loaded content can exist without a type-specific block.
         * isRefreshing lives only here, so a refresh flag can only accompany content that has
         * already loaded.
         */
        data class ContentViewState(
            val data: ServiceData?,
            val price: Bottom,
            val item: ServiceItem,
            val showS7Attention: Boolean,
            val isRefreshing: Boolean,
            val isCancelled: String?,
        ) : ViewState() {

            /**
             * Taxi carries four independently optional strings. Price always holds a non-null
             * string.
             */
            internal sealed interface Bottom {

                data class Taxi(
                    val amount: String?,
                    val spent: String?,
                    val vat: String?,
                    val tariff: String?,
                ) : Bottom

                data class Price(
                    val price: String,
                ) : Bottom
            }

            /**
             * Each DetailBlock may be null independently. employeesList is non-null, so no
             * employees can only be an empty list.
             */
            internal data class ServiceItem(
                val analytics: DetailBlock?,
                val employees: DetailBlock?,
                val tripsByVoucher: DetailBlock?,
                val tripDetails: DetailBlock?,
                val employeesList: List<MiniCardModel.Employee>,
            ) {

                /**
                 * selectCount is optional regardless of isAddedAvailable.
                 */
                internal data class DetailBlock(
                    val title: String,
                    val selectCount: String?,
                    val isAddedAvailable: Boolean,
                )
            }
        }

        internal sealed class ServiceData {

            data class Custom(
                val name: String,
                val date: String,
            ) : ServiceData()

            data class MiceData(
                val name: String,
                val date: String,
            ) : ServiceData()

            data class VipHall(
                val airport: String,
                val name: String,
                val date: String,
                val type: String,
                val cancellation: String?,
            ) : ServiceData()

            data class TransferData(
                val name: String,
                val cancellationTime: String?,
                val capacity: String,
                val transferClass: String,
                val endPlace: String,
                val includeTablet: String,
                val startPlace: String,
            ) : ServiceData()

            /**
             * stars is a raw Int. The coordinates are non-null Doubles, so every HotelData carries
             * a position.
             */
            data class HotelData(
                val name: String,
                val stars: Int,
                val address: String,
                val checkIn: Check,
                val checkOut: Check,
                val accommodation: String,
                val room: String?,
                val meal: String,
                val cancellationPenalties: String?,
                val images: List<String>,
                val latitude: Double,
                val longitude: Double,
            ) : ServiceData() {

                data class Check(
                    val date: String,
                    val time: String,
                )
            }

            data class AeroExpressData(
                val name: String,
                val departureDate: String,
                val tariff: String,
            ) : ServiceData()

            data class TrainData(
                val name: String,
                val departure: Route,
                val arrival: Route,
                val duration: String,
                val car: Car,
                val place: List<Place>,
                val cancellation: String?,
            ) : ServiceData() {

                data class Route(
                    val station: String,
                    val date: String,
                    val time: String,
                )

                data class Car(
                    val name: String,
                    val type: String,
                )

                data class Place(
                    val number: String,
                    val type: String?,
                )

                data class Service(
                    val icon: DetailsModel.DetailIcon,
                    val name: String,
                )
            }

            data class TaxiData(
                val classes: List<String>,
                val startDate: String,
                val startTime: String,
                val endDate: String,
                val endTime: String,
                val duration: String,
            ) : ServiceData()

            /**
             * Each Route groups its Segments under one Header. metaData holds one set of values
             * for the whole service, outside the per-route list.
             */
            data class AirData(
                val routes: List<Route>,
                val info: List<Info>,
                val metaData: MetaData
            ) : ServiceData() {

                data class Route(
                    val header: Header,
                    val segments: List<Segment>
                )

                data class Header(
                    val title: String, val subtitle: String
                )

                /**
                 * Dates and times are preformatted strings, kept separately for departure and
                 * arrival. duration and timeInterval may be null.
                 */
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
                    val isAirportChange: Boolean
                )

                data class Info(
                    val ticket: String?,
                    val items: List<stg.design.components.components.card_elements.DetailsModel.OptionItems>
                )

                /**
                 * Every field is nullable, so any subset of these values may be absent.
                 */
                data class MetaData(
                    val tariff: stg.design.components.components.card_elements.DetailsModel.OptionItems?,
                    val baggage: stg.design.components.components.card_elements.DetailsModel.OptionItems?,
                    val handBaggage: stg.design.components.components.card_elements.DetailsModel.OptionItems?,
                    val annulationTime: String?,
                    val ticket: String?
                )
            }

            /**
             * Reuses AirData.Route, so a single route keeps the same header-plus-segments shape as
             * a route inside a full flight.
             */
            data class AirAdditionalData(
                val route: AirData.Route
            ) : ServiceData()
        }
    }
}

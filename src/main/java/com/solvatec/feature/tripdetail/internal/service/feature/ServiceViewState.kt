/*
 * Holds the immutable state for a screen that shows one booked trip service and the actions
 * available on it. The id, status explanation and voucher URL sit beside content, which is one of
 * five TripService variants, so consumers can branch with an exhaustive when. Because every class
 * is a data class, changes are made through copy, and equality compares all fields.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

import stg.datetime.calendar.Kalendar

data class ServiceViewState(
    val id: Long,
    val content: TripService,
    val statusExplanation: String,
    val voucherUrl: String,
    val actionDialog: ActionDialog,
    val actionPanel: ActionPanel
) {

    /**
     * Every subclass overrides this open property and passes the same value to the constructor, so
     * serviceInfo can be read from any variant without a cast.
     */
    sealed class TripService(
        open val serviceInfo: String
    ) {
        data class AirService(
            val fare: List<String>,
            val routes: List<Route>,
            val ticket: String,
            override val serviceInfo: String
        ) : TripService(serviceInfo) {
            /**
             * Segments keep their list order under one title, and the type also allows an empty
             * list.
             */
            data class Route(
                val title: String,
                val segments: List<Segment>
            ) {
                /**
                 * Times and dates are kept as strings, so this class does no parsing or time zone
                 * conversion.
                 */
                data class Segment(
                    val aircraftName: String?, //может быть null
                    val airlineCode: String,
                    val airlineLogo: String,
                    val airlineName: String,
                    val arrivalAirport: String,
                    val arrivalCity: String,
                    val arrivalTime: String,
                    val arrivalDate: String,
                    val departureAirport: String,
                    val departureCity: String,
                    val departureTime: String,
                    val departureDate: String
                )
            }
        }

        /**
         * Only freeCancellation holds a Kalendar, and every other date and time is a string.
         * Breakfast and cancellation each carry their own text and Int icon beside the value.
         */
        data class HotelService(
            val title: String,
            val checkInDate: String,
            val checkInTime: String,
            val checkOutDate: String,
            val checkOutTime: String,
            val breakfast: Boolean,
            val breakfastText: String,
            val breakfastIcon: Int,
            val freeCancellation: Kalendar?, //может быть null
            val freeCancellationText: String,
            val freeCancellationIcon: Int,
            val hotelAddress: String,
            val hotelStars: Int?, //может быть null
            val priceDetailsTotal: String,
            val roomCategory: String,
            val roomImage: String,
            override val serviceInfo: String
        ) : TripService(serviceInfo)

        data class TrainService(
            val title: String,
            val departureTime: String,
            val arrivalTime: String,
            val carNumber: String,
            val classService: String,
            val carTypeDescription: String,
            val placeNumber: String,
            val ticketNumber: String,
            val trainNumber: String,
            val travelTime: String,
            override val serviceInfo: String
        ) : TripService(serviceInfo)

        data class TransferService(
            val title: String,
            val date: String,
            val time: String,
            val capacity: Int,
            val carIcon: Int,
            val carClass: String,
            val carType: String,
            override val serviceInfo: String
        ) : TripService(serviceInfo)

        data class AeroExpressService(
            val title: String,
            val description: String,
            val city: String,
            val checkInDate: String,
            val ticket: String,
            override val serviceInfo: String
        ) : TripService(serviceInfo)
    }

    /**
     * Because event is nullable, a dialog can be built with no ServiceEvent attached.
     */
    data class ActionDialog(
        val actionEvent: ActionEvent,
        val title: String,
        val actionInfo: ActionInfo,
        val event: ServiceEvent?
    ) {
        /**
         * Unlike a map, ticketInfo keeps its pairs in list order and allows repeated keys.
         */
        data class ActionInfo(
            val commonInfo: String,
            val ticketInfo: List<Pair<String, String>>,
            val penaltyInfo: String,
            val refundInfo: String,
            val actionStatus: OperationStatus
        )
    }

    /**
     * Here status may be null, while ActionInfo always carries an OperationStatus.
     */
    data class ActionPanel(
        val actions: List<Action>,
        val status: OperationStatus?
    ) {
        /**
         * Each action ties one ServiceEvent to the Int icon and title shown for it.
         */
        data class Action(
            val serviceEvent: ServiceEvent,
            val icon: Int,
            val title: String
        )
    }
}

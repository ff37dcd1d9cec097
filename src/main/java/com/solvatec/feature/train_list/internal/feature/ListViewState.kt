/*
 * Holds the train list screen's state as nested data classes: a search header with station
 * suggestions, travellers text, a filter with sorting, and trains with their cars. Being data
 * classes, they compare by value and can be changed through copy, and @Immutable lets Compose
 * treat them as stable.
 */
package com.solvatec.feature.train_list.internal.feature

import androidx.compose.runtime.Immutable
import com.solvatec.core.presentation.entities.train.Sorting
import kotlinx.datetime.LocalDateTime

@Immutable
internal data class ListViewState(
    val statusOperation: OperationStatus,
    val resultOperation: ResultOperation,
    val header: Header,
    val travellersInfo: String,
    val filter: Filter,
    val trains: List<Train>,
) {
    /**
     * Carries checkInDate as a LocalDateTime alongside dateIn as text.
     */
    @Immutable
    data class Header(
        val stations: Stations,
        val checkStationFrom: String,
        val checkStationTo: String,
        val checkInDate: LocalDateTime,
        val dateIn: String,
        val employeesCount: Int,
        val employeesInfo : String,
        val textSearchAirport: String
    ) {
        /**
         * Station suggestions have their own OperationStatus, separate from the screen-level one.
         */
        @Immutable
        data class Stations(
            val statusOperation: OperationStatus,
            val stations : List<Station>
        )

        @Immutable
        data class Station(
            val name : String,
            val code : String,
            val hint : String
        )
    }

    @Immutable
    data class Filter(
        val sorting: Sorting,
        val text: String,
        val available : Boolean,
        val apply : Boolean,
        val count : Int
    )

    /**
     * Every time is a preformatted string, each with a Local-suffixed counterpart.
     */
    @Immutable
    data class Train(
        val trainId : Int,
        val trainTitle : String,
        val travelTime: String,
        val arrivalDate: String,
        val arrivalDay: String,
        val arrivalTime: String,
        val arrivalDateLocal: String,
        val arrivalDayLocal: String,
        val arrivalTimeLocal: String,
        val departureDate: String,
        val departureDay: String,
        val departureTime: String,
        val departureDateLocal: String,
        val departureDayLocal: String,
        val departureTimeLocal: String,
        val route: List<OfRoute<String>>,
        val stationFrom: String,
        val stationTo: String,
        val cars: List<Car>,
        val travelPolicy : Boolean
        ){

        /**
         * Each car gives its type both as text and as a numeric typeIndex.
         */
        @Immutable
        data class Car(
            val freePlaces : String,
            val lastPlace: Boolean,
            val minimalCost: String,
            val type: String,
            val typeIndex: Int,
        )
    }
}

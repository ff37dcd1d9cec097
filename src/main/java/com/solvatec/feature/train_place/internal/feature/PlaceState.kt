/*
 * Holds the serializable state for a train-car place screen: operation status, train and car
 * identifiers, seats, route, stations and four optional dates. The dates are written and read
 * through the ISO8601 serializer of Kalendar. The nested PlacesTariff and Schema types are not
 * marked serializable. The fields holding them are transient, so they are left out of saved state
 * and come back at their defaults after decoding.
 */
package com.solvatec.feature.train_place.internal.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.train.Seats
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.datetime.calendar.Kalendar

@Serializable
internal data class PlaceState(
    val statusOperation: Operation<Unit, Unit>,
    val searchId: String,
    val trainId: String,
    val trainNumber: String,
    val trainName: String,
    val carId: String,
    val carNumber: String,
    val carType: String,
    val carTypeShow: String,
    val classService:String,
    val seats: Seats,
    val services: Set<String>,
    val twoFloor: Boolean,
    val route: List<String>,
    val stationFrom: String,
    val stationTo: String,
    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val departureDate: Kalendar?,
    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val departureDateLocal: Kalendar?,
    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val arrivalDate: Kalendar?,
    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val arrivalDateLocal: Kalendar?,
    val employeesCount: Int,
    val travelPolicy: String,
    val firmName: String,
    @Transient val placesTariff: PlacesTariff = PlacesTariff(false, false,listOf(),listOf(),listOf()),
    @Transient val schema: Schema? = null
) {
    /**
     * The two place lists hold Int values and can both be empty. Nothing here keeps them in sync
     * with the places inside tariff.
     */
    data class PlacesTariff(
        val enableRefund: Boolean,
        val nonRefundable: Boolean,
        val tariff: List<Tariff>,
        val selectPlaces: List<Int>,
        val preSelectPlaces: List<Int>,
    ) {
        /**
         * Each entry in places pairs an Int with a String. Price is a Float.
         */
        data class Tariff(
            val buyFull: Boolean,
            val isUp: Boolean,
            val nonRefundable: Boolean,
            val places: List<Pair<Int, String>>,
            val price: Float,
            val travelPolicy: TravelPolicy,
        ) {
            /**
             * errors is nullable, so code reading it must handle a null map as well as an empty
             * one.
             */
            data class TravelPolicy(
                val errors: Map<String,String>?,
                val apply: Boolean
            )
        }
    }

    /**
     * selectPlaces here is a list of lists, while PlacesTariff.selectPlaces is one flat list.
     */
    data class Schema(
        val carImage: List<String>,
        val carInfo: CarInfo,
        val type: String,
        val nonRefundable: Boolean,
        val enableRefund: Boolean,
        val selectPlaces: List<List<Int>>
    ) {
        data class CarInfo(
            val levels: List<Level>,
            val type: String
        ) {
            data class Level(
                val count: Int,
                val sections: List<Section>
            ) {
                data class Section(
                    val css: Css,
                    val number: Int,
                    val sex: List<String>,
                    val places: List<Place>
                ) {
                    /**
                     * The same four-Int box type places both whole sections and single places.
                     */
                    data class Css(
                        val height: Int,
                        val left: Int,
                        val top: Int,
                        val width: Int
                    )

                    /**
                     * alwaysDisabled and disabled are separate flags, so a place can carry either
                     * one or both.
                     */
                    data class Place(
                        val alwaysDisabled: Boolean,
                        val css: Css,
                        val disabled: Boolean,
                        val number: Int,
                        val selected: Boolean,
                        val type: PlaceType,
                        val tariff: List<Tariff>
                    ) {
                        /**
                         * travelPolicy is a plain Boolean here. PlacesTariff.Tariff instead keeps
                         * a TravelPolicy object with an optional errors map.
                         */
                        data class Tariff(
                            val price: Float,
                            val nonRefundable: Boolean,
                            val travelPolicy: Boolean
                        )
                    }
                }
            }
        }
    }
}

/*
 * Immutable state for a train-car place-selection screen: trip header text, a fare list with its
 * own selection, and a drawable car scheme with a second selection. All nested types are plain
 * data holders with no behavior, so the screen is updated by building new instances, for example
 * with the generated copy.
 */
package com.solvatec.feature.train_place.internal.feature

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import stg.presentation.business.Checkable

internal data class PlaceViewState internal constructor(
    val statusOperation: OperationStatus,
    val trainTitle: String,
    val travellersInfo: String,
    val employees: Int,
    val carNumber: String,
    val carType: String,
    val carTypeShow: String,
    val classService: String,
    val servicesIcon: List<Int>,
    val services: Set<String>,
    val route: List<OfRoute<String>>,
    val arrivalDate: String,
    val arrivalDateLocal: String,
    val departureDate: String,
    val departureDateLocal: String,
    val freePlaces: String,
    val places: Places,
    val levelTab: List<Pair<Tab, String>>,
    val scheme: Scheme,
    val travelPolicyWarning: String,
) {
    /**
     * Fare-list side of the state; the nonRefundable pair of flags also exists in Scheme as
     * separate fields, so nothing here keeps the two in step.
     */
    data class Places internal constructor(
        val nonRefundable: Boolean,
        val enableNonRefundable: Boolean,
        val placeTariff: List<Checkable<PlaceTariff>>,
        val tariff: Set<Validate<Pair<PlaceType, String>>>,
        val select: Select,
    ) {
        /**
         * Place numbers here are Int, while the scheme's Place uses String numbers, so moving a
         * selection between the two needs a conversion.
         */
        data class Select internal constructor(
            val places: List<Int>,
            val preSelect: List<Int>,
            val pricePreSelect: String,
        )

        /**
         * One fare row per place number; placeTariff wraps each in Checkable to carry its checked
         * state.
         */
        data class PlaceTariff(
            val nonRefundable: Boolean,
            val price: String,
            val number: Int,
            val travelPolicy: Boolean,
        )
    }

    /**
     * Price is a Float here, while the other price fields in this state are preformatted strings.
     */
    data class Tariff internal constructor(
        val type: PlaceType,
        val price: Float,
        val typeText: String,
        val typeColor: Color,
        val travelPolicy: Validate<String>,
    )

    /**
     * Data class equality compares the Bitmap entries with their own equals, so two states with
     * redrawn images may not compare equal.
     */
    data class Scheme internal constructor(
        val carImage: List<Bitmap>,
        val carInfo: CarInfo,
        val enableNonRefundable: Boolean,
        val nonRefundable: Boolean,
        val select: Select,
    ) {
        data class CarInfo internal constructor(
            val levels: List<Level>,
            val type: String,
        ) {
            data class Level internal constructor(
                val tariff: List<Tariff>,
                val sections: List<GenderType<Section>>,
            ) {
                /**
                 * Css gives the section box as left/top offsets plus width/height; layers is a
                 * list of rows, each a list of places.
                 */
                data class Section internal constructor(
                    val price: String,
                    val css: Css,
                    val number: Int,
                    val layers: List<List<Place>>,
                ) {
                    data class Place(
                        val css: Css,
                        val disabled: Boolean,
                        val number: String,
                        val selected: Boolean,
                        val type: PlaceType,
                        val color: Color,
                    )
                    data class Css(
                        val height: Int,
                        val left: Int,
                        val top: Int,
                        val width: Int,
                    )
                }
            }
        }

        /**
         * Chosen places are grouped per PlaceType, with types listing the kinds present.
         */
        data class Select internal constructor(
            val places: List<Pair<PlaceType, List<Place>>>,
            val types: Set<PlaceType>,
            val priceSelect: String,
        ) {
            data class Place(
                val number: String,
                val type: PlaceType,
                val color: Color,
            )
        }
    }
}

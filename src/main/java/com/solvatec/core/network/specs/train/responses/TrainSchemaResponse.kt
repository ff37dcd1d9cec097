/*
 * Describes a train car's seating layout decoded from JSON with kotlinx.serialization, nested as
 * response, car info, levels, sections and places. No property has a default, so a JSON payload
 * missing any field fails to decode.
 */
package com.solvatec.core.network.specs.train.responses

import kotlinx.serialization.Serializable

@Serializable
data class TrainSchemaResponse(
    val carImage: List<String>,
    val carInfo: CarInfo,
    val direction: String,
    val type: String
) {

    @Serializable
    data class CarInfo(
        val levels: List<Level>,
        val type: String
    ) {
        @Serializable
        data class Level(
            val count: Int,
            val perSection: Int,
            val scheme: String,
            val sections: List<Section>
        ) {
            @Serializable
            data class Section(
                val css: Css,
                val number: Int,
                val places: List<Place>
            ) {
                /**
                 * Integer box given by height, left, top and width.
                 */
                @Serializable
                data class Css(
                    val height: Int,
                    val left: Int,
                    val top: Int,
                    val width: Int
                )

                /**
                 * Here the unqualified Css resolves to Section.Css, so each place uses the same
                 * box type as its section.
                 */
                @Serializable
                data class Place(
                    val alwaysDisabled: Boolean,
                    val css: Css,
                    val disabled: Boolean,
                    val number: Int,
                    val selected: Boolean,
                    val type: String
                )
            }
        }
    }
}

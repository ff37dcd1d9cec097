/*
 * Air cabin classes, each read from and written to JSON under its SerialName string, such as
 * Econom.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AirClass {
    @SerialName("Econom")
    ECONOM,

    @SerialName("Business")
    BUSINESS,

    @SerialName("First")
    FIRST,

    @SerialName("Comfort")
    COMFORT,
}

/*
 * Serializable search payload of departure date, two stations and traveller count.
 */
package com.solvatec.core.network.specs.train.bodyes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps each camelCase property to a capitalized JSON key, such as StationFrom.
 */
@Serializable
data class TrainSearchBody(
    @SerialName("DepartureDate")
    val departureDate: String,
    @SerialName("StationFrom")
    val stationFrom: String,
    @SerialName("StationTo")
    val stationTo: String,
    @SerialName("Travellers")
    val travellers: Int
)

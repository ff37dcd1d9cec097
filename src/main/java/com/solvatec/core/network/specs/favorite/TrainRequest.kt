/*
 * Carries a train trip's stations, provider, dates and train identifiers as a serializable
 * FavoriteItem subtype.
 */
package com.solvatec.core.network.specs.favorite

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, input lacking trainName still decodes and gets the empty default,
 * while every other field must be present.
 */
@Serializable
data class TrainRequest(
    val arrivalDate: String,
    val arrivalDateLocal: String,
    val codeStationFrom: String,
    val codeStationTo: String,
    val providerName: String,
    val departureDate: String,
    val departureDateLocal: String,
    val stationFrom: String,
    val stationTo: String,
    val trainId: Int,
    val trainName: String = "",
    val trainNumber: String,
    val trainNumberLocal: String,
    val travelTime: String,
) : FavoriteItem()

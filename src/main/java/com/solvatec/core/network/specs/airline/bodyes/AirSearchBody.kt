/*
 * Describes the JSON request body for an air search, encoded with kotlinx.serialization, holding a
 * list of routes plus class, direct-only flag and traveller count.
 */
package com.solvatec.core.network.specs.airline.bodyes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * airClass is written under the JSON key "class", a reserved word in Kotlin.
 */
@Serializable
data class AirSearchBody(
    @SerialName("class") val airClass : String,
    val fromHistory : Boolean,
    val isDirect : Boolean,
    val routes: List<Route>,
    val travellersCount : Int
){
    @Serializable
    data class Route(
        val arrivalCode : String,
        val arrivalName : String,
        val arrivalPlace : String,
        val departureCode : String,
        val departureName : String,
        val departurePlace : String,
        val date : String
    )
}

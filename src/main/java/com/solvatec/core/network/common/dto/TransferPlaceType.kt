/*
 * Maps transfer place kinds to JSON names using the generated enum serializer.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TransferPlaceType {
    @SerialName("Airport")
    AIRPORT,

    @SerialName("RailwayStation")
    RAILWAYSTATION,

    @SerialName("Hotel")
    HOTEL,

    @SerialName("Address")
    ADDRESS,

    @SerialName("City")
    CITY,

    /**
     * An empty JSON string decodes to UNDEFINED, and UNDEFINED encodes back as an empty string.
     */
    @SerialName("")
    UNDEFINED
}

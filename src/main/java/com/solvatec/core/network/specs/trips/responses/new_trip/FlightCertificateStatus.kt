/*
 * Lists the states a flight certificate can be in, decoded by kotlinx.serialization from the exact
 * wire strings named in each SerialName.
 */
package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FlightCertificateStatus {

    /**
     * Wire names must match exactly and case-sensitively; any unlisted string fails decoding under
     * the default enum serializer.
     */
    @SerialName("CanDownload")
    CAN_DOWNLOAD,

    @SerialName("Failed")
    FAILED,

    @SerialName("NotConfirmed")
    NOT_CONFIRMED,

    @SerialName("NeedPurchase")
    NEED_PURCHASE,

    @SerialName("Unavailable")
    UNAVAILABLE,

    @SerialName("Waiting")
    WAITING,
}

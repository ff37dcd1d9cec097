/*
 * Request body serialized with the keys Action and Data, pairing a trip action with a plain string
 * payload.
 */
package com.solvatec.core.network.specs.trips.bodies

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class TripServiceActionData(
    @SerialName("Action") val action: TripAction,
    @SerialName("Data") val data: String
) {

    enum class TripAction {
        /**
         * Encoded as Annulation on the wire.
         */
        @SerialName("Annulation") REFUND,
        @SerialName("Change") CHANGE
    }
}

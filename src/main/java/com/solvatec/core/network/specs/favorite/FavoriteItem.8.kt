package com.solvatec.core.network.specs.favorite

import com.solvatec.core.network.common.dto.TransferPlaceType
import com.solvatec.core.network.common.mapping.OptionalSerializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class FavoriteItem {

    /**
     * This is the type discriminator value for the sealed hierarchy; renaming it stops existing
     * payloads from decoding as Transfer.
     */
    @SerialName("Transfer")
    @Serializable
    data class Transfer(
        val places: Places
    ) : FavoriteItem() {
        @Serializable
        data class Places(
            @SerialName("StartPlace")
            val startPlace: Place,

            @SerialName("FinishPlace")
            val finishPlace: Place
        )

        @Serializable
        data class Place(
            @SerialName("Address")
            val address: String,

            @SerialName("Type")
            val type: OptionalSerializable<TransferPlaceType>,

            @SerialName("Coordinates")
            val coordinates: Coordinates
        ) {
            /**
             * Latitude and longitude stay strings, so the received text is kept as is and no
             * number parsing happens here.
             */
            @Serializable
            data class Coordinates(

                @SerialName("Latitude")
                val latitude: String,

                @SerialName("Longitude")
                val longitude: String
            )
        }
    }
}

package com.solvatec.core.network.specs.favorite

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable

@Serializable
sealed class FavoriteItem {
    @Serializable
    @SerialName("Train")
    class Train : FavoriteItem() {
        @Serializable
        data class Date(
            @SerialName("Date") val date: String,
            @SerialName("Time") val time: String,
        )
    }

    /**
     * "Train" and "Transfer" are the polymorphic type names that select the FavoriteItem subclass
     * when decoding, so renaming either breaks matching payloads.
     */
    @Serializable
    @SerialName("Transfer")
    data class Transfer(
        @Serializable(with = CarClass.Companion.NullableSerializer::class)
        @SerialName("Class") val transferClass: CarClass?,
        @SerialName("Capacity") val capacity: Int,
        @SerialName("Models") val models: List<String>,
        @SerialName("Places") val places: Places,
    ) : FavoriteItem() {

        @Serializable
        enum class CarClass {
            /**
             * The wire value is spelled "Standart"; changing it to match the constant name would
             * stop existing payloads from decoding as STANDARD.
             */
            @SerialName("Standart") STANDARD,
            @SerialName("Comfort") COMFORT,
            @SerialName("Business") BUSINESS,
            @SerialName("Minivan") MINIVAN,
            @SerialName("MiniBus") MINIBUS,
            @SerialName("Executive") EXECUTIVE;

            companion object {
                // Nullable CarClass serializer wrapped with the default fallback.
                object NullableSerializer : KSerializer<CarClass?> by CarClass.serializer().nullable.fallback()
            }
        }

    }
}

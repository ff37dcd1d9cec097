package com.solvatec.core.network.specs.cart.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * Детализация по добавленному в корзину товара
 */
@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
public class Details(
    private val service: ServiceDetailData,
) {

    @JsonClassDiscriminator("serviceType")
    @Serializable
    public sealed class ServiceDetailData {

        /**
         * "TaxiVoucher" is the wire value of serviceType. Renaming the Kotlin class does not
         * change it.
         */
        @SerialName("TaxiVoucher")
        @Serializable
        public data class TaxiService(
            val amount: Float,
            val classes: List<TaxiType>,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val endDate: LocalDateTime,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val startDate: LocalDateTime
        ) : ServiceDetailData() {

            @Serializable
            public enum class TaxiType {

                @SerialName("Undefined")
                UNDEFINED,

                @SerialName("Economy")
                ECONOMY,

                @SerialName("Comfort")
                COMFORT,

                @SerialName("ComfortPlus")
                COMFORT_PLUS,

                @SerialName("Business")
                BUSINESS,

                @SerialName("Children")
                CHILDREN,

                @SerialName("Minivan")
                MINIVAN,

                @SerialName("Cruise")
                CRUISE,

                @SerialName("Premier")
                PREMIER,

                @SerialName("Optimum")
                OPTIMUM,

                @SerialName("Lite")
                LITE,

                /**
                 * The serial name must match the incoming string character for character, so keep
                 * its spelling.
                 */
                @SerialName("Standart")
                STANDART
            }
        }

        /**
         * None of the properties have defaults, so every field is required. A missing one fails
         * decoding.
         */
        @SerialName("Train")
        @Serializable
        public class TrainService(
            public val bedding: Boolean,
            public val carId: Int,
            public val discount: Discount,
            public val discountAvailable: Boolean,
            public val from: Route,


            public val lowestPriceOnSearch: Int,
            public val oneCompartment: String,
            public val price: Float,
            public val priceOrigin: Float,
            public val providerName: String,
            public val stationArrive: String,
            public val stationDepart: String,
            public val stationFrom: String,
            public val stationTo: String,
            public val to: Route,

            public val train: Train,
            public val placeNumber: List<String>,
            public val trainId: Int,
            public val travellers: Int,
        ) : ServiceDetailData() {

            /**
             * These stationFrom and stationTo fields are separate from the TrainService fields
             * with the same names.
             */
            @Serializable
            public class Route(
                public val stationFrom: String,
                public val stationTo: String
            )

            @Serializable
            public class Train(
                public val category: String,
                public val trainId: String,
                public val zoneAdditionalOptions: List<String>
            )

            @Serializable
            public class Discount(
                public val available: Boolean,
                public val cdwCount: Int,
                public val childCount: Int,
                public val youngCount: Int
            )
        }
    }

    private companion object
}

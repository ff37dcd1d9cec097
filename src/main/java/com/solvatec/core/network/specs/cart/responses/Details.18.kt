package com.solvatec.core.network.specs.cart.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable(Details.Companion.JsonTransformDataSerializer::class)
class Details {
    companion object {
        // On serialization, replaces the service type name with its numeric code
        // and turns date strings into milliseconds since 1970.
        private object JsonTransformDataSerializer :
            JsonTransformingSerializer<ServiceDetailData>(ServiceDetailData.serializer()) {
            override fun transformSerialize(element: JsonElement): JsonElement {
                // The "serviceType" key is present because of the class discriminator on
                // ServiceDetailData; its value is the subclass's SerialName, for example "Train".
                val serviceType = (element as JsonObject)["serviceType"]!!.jsonPrimitive.content
                // A serial name with no entry here throws, so every serialized subclass needs a
                // code in detailDataMap.
                val type = detailDataMap[serviceType]!!
                // Only serialization is transformed; deserialization uses the plain
                // ServiceDetailData format, so a decoded value does not round-trip through this
                // output.
                return element.mapValues { (k, v) ->
                    when (k) {
                        "serviceType" -> JsonPrimitive(type)
                        "dateBegin" -> (v as JsonPrimitive).content.localDate().millisecondsSince1970()
                            .let { JsonPrimitive(it) }

                        "dateExpired" -> (v as JsonPrimitive).content.localDate().millisecondsSince1970()
                            .let { JsonPrimitive(it) }

                        "dateDeathTimeout" -> (v as JsonPrimitive).content.localDateTime()
                            .millisecondsSince1970()
                            .let { JsonPrimitive(it) }

                        "detailData" -> v.jsonObject.mapValues { (k, v) ->
                            when (k) {
                                "arrivalDate", "departureDate", "arrivalDateLocal", "departureDateLocal" ->
                                    (v as JsonPrimitive).content.localDateTime()
                                        .millisecondsSince1970()
                                        .let { JsonPrimitive(it) }

                                else -> v
                            }
                        }.let { JsonObject(it) }

                        else -> v
                    }
                }.let { JsonObject(it) }
            }
        }

        /**
         * Codes are emitted as JSON strings, so "Train" becomes "serviceType": "1", not the number
         * 1.
         */
        private val detailDataMap = mapOf(
            "Train" to "1",
            "Transfer24" to "6"
        )
    }

    /**
     * The discriminator key must stay "serviceType", since transformSerialize reads and rewrites
     * that key.
     */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {

        /**
         * This SerialName must match a key in detailDataMap.
         */
        @Serializable
        @SerialName("Train")
        class TrainService(
            val stationArrive: String,
            val stationDepart: String
        ) : ServiceDetailData() {

            @Serializable
            data class Train(
                val arrivalDate: LocalDateTime,
                val arrivalDateLocal: LocalDateTime,
                val brand: String,
                val car: Car,
                val departureDate: LocalDateTime,
                val departureDateLocal: LocalDateTime,
                val eRegistration: Boolean,
                val firmName: String,
                val length: String,
                val number: String,
                val number2: String,
                val route: List<String>,
                val stationArrive: String,
                val stationCodeArrive: String,
                val stationCodeDepart: String,
                val stationDepart: String,
                val stationParentCodeArrive: String,
                val stationParentCodeDepart: String,
                val type: String
            )
        }

    }

}

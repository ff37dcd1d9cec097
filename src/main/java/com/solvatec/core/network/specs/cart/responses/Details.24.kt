package com.solvatec.core.network.specs.cart.responses

import com.solvatec.core.network.common.dto.TransferTypeDto
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import stg.datetime.serialization.LocalDateTimeISO8601SerializerNullable

@Serializable(Details.Companion.JsonTransformDataSerializer::class)
public class Details {

    /** Details of the selected service item. */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    public sealed class ServiceDetailData {

        /** Details of the transfer service item. */
        @Serializable
        @SerialName("Transfer")
        public data class TransferService(
            @SerialName("class")
            private val transferClass: TransferTypeDto,
            private val capacity: Int,
            @Serializable(LocalDateTimeISO8601SerializerNullable::class)
            private val dateArrival: LocalDateTime?,
            @Serializable(LocalDateTimeISO8601SerializerNullable::class)
            private val dateDeparture: LocalDateTime?,
            private val tableSignature: String,
            private val notes: String,
            private val cancellationTime: Int,
            private val includeTablet: Boolean,
            private val additionalData: List<String>,
            private val additionalServices: List<String>,
            private val allowableTime: Int,
            private val arrivalNumber: String,
            private val arrivalTerminal: String,
            private val carriageNumber: String,
            private val departureTerminal: String,
            private val endPlace: Place,
            private val endTerminals: List<String>,
            private val flexibleTariff: Boolean,
            private val flexibleTariffAgreement: Boolean,
            private val models: List<String>,
            private val price: Price,
            private val startPlace: Place,
            private val startTerminals: List<String>,
        ) : ServiceDetailData()
    }

    // region serialization
    private companion object {

        /** [KSerializer] for transform SolvaTec service details data. */
        private object JsonTransformDataSerializer : JsonTransformingSerializer<Details>(Details.serializer()) {

            /**
             * Flattens a nested eventType object before decoding. A missing eventType key yields a
             * Kotlin null, not JsonNull, so it falls to the else branch and throws, just like a
             * primitive eventType.
             */
            override fun transformDeserialize(element: JsonElement): JsonElement {
                val jsonObject = element.jsonObject
                val eventType = jsonObject["eventType"]

                val resultObject = when (eventType) {
                    is JsonNull -> {
                        // An explicit JSON null passes the object through unchanged.
                        JsonObject(jsonObject)
                    }

                    is JsonObject -> {
                        buildJsonObject {
                            jsonObject.forEach { (key, v) ->
                                if (key == "eventType") {
                                    val value = v.jsonObject
                                    // eventType is replaced by its own "type" value. The !! throws
                                    // if "type" is absent.
                                    put("eventType", value["type"]!!)
                                    // A "data" value that is not an object makes jsonObject throw
                                    // rather than take the fallback below.
                                    val data = value["data"]?.jsonObject
                                    // reorder object
                                    // move top level fields to data
                                    put(
                                        "data",
                                        data?.let {
                                            buildJsonObject {
                                                data.forEach(::put)
                                                // Copied into data because ServiceDetailData reads
                                                // its subtype from the "serviceType" key. Being put
                                                // last, it overrides any serviceType already inside
                                                // data.
                                                put("serviceType", value["serviceType"]!!)
                                            }
                                        } ?: buildJsonObject {
                                            // Without nested data, the four service fields become
                                            // the data object. Each one is required, and a missing
                                            // one throws through !!.
                                            put("serviceType", value["serviceType"]!!)
                                            put("serviceId", value["serviceId"]!!)
                                            put("serviceSrvType", value["serviceSrvType"]!!)
                                            put("serviceSrvId", value["serviceSrvId"]!!)
                                        }
                                    )
                                } else {
                                    // All keys other than eventType are copied unchanged in their
                                    // original order.
                                    put(key, v)
                                }
                            }
                        }
                    }

                    else -> throw SerializationException("Unknown details event type")
                }
                return resultObject
            }
        }
    }
    // endregion
}

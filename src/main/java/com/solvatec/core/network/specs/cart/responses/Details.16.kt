package com.solvatec.core.network.specs.cart.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.jsonObject

@Serializable(Details.Companion.JsonTransformDataSerializer::class)
data class Details(
    val cancelRestriction: CancelRestriction,
    val changeRestriction: ChangeRestriction,
    val data: ServiceDetailData,
    val referenceKey: String?,
    val text: String,
    val type: String,
) {

    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {
        @Serializable
        @SerialName("Train")
        data class TrainService(
            val bedding: Boolean,
            val carId: Int,
            val discount: Discount,
            val discountAvailable: Boolean,
            val from: Route,
            val lowestPriceOnSearch: Int,
            val oneCompartment: String,
            val price: Float,
            val priceOrigin: Float,
            val providerName: String,
            val stationArrive: String,
            val stationDepart: String,
            val stationFrom: String,
            val stationTo: String,
            val to: Route,
            val train: Train,
            val placeNumber: List<String>,
            val trainId: Int,
            val travellers: Int
        ) : ServiceDetailData()

    }

    companion object {
        // Copies the top-level serviceType into "data" so the polymorphic discriminator is found there.
        object JsonTransformDataSerializer : JsonTransformingSerializer<Details>(Details.serializer()) {
            /**
             * For example, {"serviceType":"Train","data":{"carId":1}} yields data
             * {"carId":1,"serviceType":"Train"}, which decodes as TrainService.
             */
            override fun transformDeserialize(element: JsonElement): JsonElement {
                val jo = element.jsonObject
                // A missing or non-primitive serviceType makes this cast throw, so deserialization
                // fails before reaching data.
                val serviceType = jo["serviceType"] as JsonPrimitive
                val data = jo["data"]!!.jsonObject
                val type = serviceType.content

                val field = "serviceType" to JsonPrimitive(type)
                // Written after putAll, so the top-level value replaces any serviceType already
                // inside data.
                val newData = JsonObject(buildMap { putAll(data); put(field.first, field.second) })

                // Replaces the original data entry; every other top-level key is kept unchanged.
                return JsonObject(buildMap { putAll(jo); put("data", newData) })
            }
        }
    }
}

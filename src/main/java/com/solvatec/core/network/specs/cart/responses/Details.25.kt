package com.solvatec.core.network.specs.cart.responses

import com.solvatec.core.network.common.dto.TransferPlaceType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.buildJsonArray

@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
data class Details(
    val aviaData: AviaData?,
    val collectionType: CollectionType,
    val serviceCode: String,
    val serviceDetailData: ServiceDetailData,
    val touristDetailData: TouristDetailData,
) {
    /**
     * The "serviceType" JSON field picks the subclass, and "Transfer" maps to TransferService.
     */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {

        @SerialName("Transfer")
        @Serializable
        data class TransferService(
            private val price: Price
        ) : ServiceDetailData() {

            @Serializable
            data class Place(
                val address: String,
                val airport: TypeLabel,
                val city: String,
                val country: String,
                val iata: String,
                val name: String,
                val place: String,
                val train: TypeLabel,
                val transferPlaceType: TransferPlaceType,
                val type: TransferPlaceType,
            )

            @Serializable
            data class Price(
                val totalPrice: Float
            )
        }
    }

    @Serializable
    data class AviaData(
        val transferDetails: List<Details>
    )

    companion object {
        /**
         * Only serialization is reshaped; decoding keeps the default identity transform, so JSON
         * decoded through this serializer is not unwrapped from aviaData.
         */
        internal object JsonTransformDataSerializer
                : JsonTransformingSerializer<Details>(Details.serializer()) {

            // Objects carrying the transfer label are nested under aviaData.transferDetails.
            override fun transformSerialize(element: JsonElement): JsonElement {
                val typeLabelName = "${Room.ServiceDetails.TypeLabel.TRANSFER}${Details.ServiceDetailData.AddData.DetailAddData.LABEL}"
                // The cast assumes a JSON object and throws ClassCastException for arrays or
                // primitives. The match is on a top-level key only, not a value.
                return if (typeLabelName in (element as JsonObject)) {
                    val aviaData = JsonObject(mapOf(
                        "transferDetails" to buildJsonArray {
                            // The whole original object becomes the single entry of
                            // transferDetails; none of its keys are copied beside aviaData in the
                            // result.
                            add(element)
                        }
                    ))
                    JsonObject(mapOf(
                        "aviaData" to aviaData
                    ))
                } else {
                    element.buildDefaultJsonObject()
                }
            }
        }
    }
}

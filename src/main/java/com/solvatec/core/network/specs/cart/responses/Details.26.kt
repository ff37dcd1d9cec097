package com.solvatec.core.network.specs.cart.responses

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Encoding and decoding go through the companion's JsonTransformDataSerializer, not a generated
 * serializer.
 */
@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
class Details {

    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {

        /**
         * Decoded when serviceType is "Transfer". Every field defaults to null, so any absent key
         * still decodes.
         */
        @SerialName("Transfer")
        @Serializable
        data class TransferService(
            val pickupLabel: String? = null,
            val dropoffLabel: String? = null,
            val dropoffDate: Instant? = null,
            val refundTypeLabel: String? = null,
            val special: String? = null,
            val passengersLabels: List<String>? = null,
            val flightNumber: String? = null,
            val pickupDate: Instant? = null,
            val rentalTypeLabel: String? = null,
        ) : ServiceDetailData() {
            @Serializable
            data class TypeLabel(
                val label: String
            )
        }
    }
}

package com.solvatec.core.network.specs.cart.responses

import com.solvatec.core.network.common.dto.AirClass
import com.solvatec.core.network.common.dto.FareStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Encoding and decoding of Details go through the companion's JsonTransformDataSerializer rather
 * than the generated serializer.
 */
@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
class Details {

    @Serializable
    @JsonClassDiscriminator(discriminator = "serviceType")
    sealed class ServiceDetailData {

        @Serializable
        @SerialName("Air")
        data class AirService(
            val metaData: MetaData,
            val lowestPrice: LowestPrice
        ) : ServiceDetailData() {

            @Serializable
            data class LowestPrice(
                val commonLowestPrice: Float,
                val lowestIncludedBaggagePrice: Float,
                val lowestRefundablePrice: Float,
                val lowestRefundableWithBaggagePrice: Float
            )

            @Serializable
            data class MetaData(
                @SerialName("class")
                val airclass: AirClass,
                val fare: Fare,
                val travellersCount: Int
            ) {

                @Serializable
                data class Fare(
                    val name: String,
                    val isCarryonIncluded: FareStatus,
                    val carryonPlaces: String,
                    val isBaggageIncluded: FareStatus,
                    val baggagePlaces: String,
                    val bonus: Int,
                    val isTicketRefundable: FareStatus,
                    val isTicketRefundableAfterDeparture: FareStatus,
                    val isTicketChangeable: FareStatus,
                    val isTicketChangeableAfterDeparture: FareStatus,
                    val canRegistrationSeat: FareStatus,
                    val isBusinessHallIncluded: FareStatus,
                    val airlineBonusInformation: String,
                    val seatDescription: String,
                    val refundTicketWithCondition: Map<String, FareStatus?>,
                    val canUpgradeRate: FareStatus,
                    val changeTicketWithCondition: Map<String, FareStatus?>
                )
            }
        }
    }

}

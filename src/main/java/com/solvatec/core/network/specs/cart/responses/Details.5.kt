package com.solvatec.core.network.specs.cart.responses

import com.solvatec.core.network.common.dto.FareStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Details declares no properties, so its JSON form comes entirely from JsonTransformDataSerializer
 * rather than generated code.
 */
@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
class Details {

    /**
     * Subtypes are selected by the "serviceType" field instead of the default "type" key.
     */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {
        /**
         * A "serviceType" of "Air" decodes to this class; renaming the class keeps that mapping.
         */
        @Serializable
        @SerialName("Air")
        class AirService : ServiceDetailData() {
            @Serializable
            class MetaData {
                /**
                 * No property has a default, so under default Json settings every key must be
                 * present. The two maps use FareStatus's own serializer and take no null values.
                 */
                @Serializable
                data class Fare(
                    val name: String,
                    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
                    val isCarryonIncluded: FareStatus?,
                    val carryonPlaces: String,
                    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
                    val isBaggageIncluded: FareStatus?,
                    val baggagePlaces: String,
                    val bonus: Int,
                    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
                    val isTicketRefundable: FareStatus?,
                    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
                    val isTicketRefundableAfterDeparture: FareStatus?,
                    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
                    val isTicketChangeable: FareStatus?,
                    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
                    val isTicketChangeableAfterDeparture: FareStatus?,
                    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
                    val canRegistrationSeat: FareStatus?,
                    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
                    val isBusinessHallIncluded: FareStatus?,
                    val airlineBonusInformation: String?,
                    val seatDescription: String?,
                    val refundTicketWithCondition: Map<String, FareStatus>,
                    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
                    val canUpgradeRate: FareStatus?,
                    val changeTicketWithCondition: Map<String, FareStatus>,
                )
            }
        }
    }
}

package com.solvatec.core.network.specs.cart.responses

import com.solvatec.core.network.common.dto.TransferTypeDto
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Decoding and encoding go through the named companion serializer instead of the plugin-generated
 * one, so the JSON may differ in shape from these properties.
 */
@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
data class Details(
    val id: String,
    val serviceDetailData: ServiceDetailData?,
) {
    /**
     * The "serviceType" field picks the subclass by its SerialName, "Train" or "Transfer". No
     * subclass is declared here for any other value.
     */
    @Serializable
    @JsonClassDiscriminator(discriminator = "serviceType")
    sealed class ServiceDetailData {

        /**
         * Only "train" lacks a default, so a Train payload without it fails to decode, while any
         * other key may be absent and becomes null. The dates are kotlinx LocalDateTime values,
         * which carry no offset or zone.
         */
        @Serializable
        @SerialName("Train")
        data class TrainService(
            val carriageNumber: String? = null,
            val carriageType: String? = null,
            val carrier: String? = null,
            val carType: String? = null,
            val carTypeDescription: String? = null,
            val countContainersForPassengerWithInfant: Int? = null,
            val countContainersForPassengerWithPet: Int? = null,
            val countFreePassengerPlace: Int? = null,
            val countFreePlace: Int? = null,
            val dateArrival: LocalDateTime? = null,
            val dateDeparture: LocalDateTime? = null,
            val inNewWindow: Boolean? = null,
            val linens: Boolean? = null,
            val placesDetails: List<PlacesDetail>? = null,
            val placesDetailsBlocked: List<PlacesDetail>? = null,
            val placesFree: List<String>? = null,
            val priceOptions: List<PriceOption>? = null,
            val rolling: String? = null,
            val serviceClass: String? = null,
            val startPlace: Place.Train? = null,
            val endPlace: Place.Train? = null,
            val flexibleTariff: Boolean? = null,
            val flexibleTariffAgreement: Boolean? = null,
            val train: Train,
            val zoneType: String? = null,
        ) : ServiceDetailData() {

            @Serializable
            data class PlacesDetail(
                val placeNumberFrom: String,
                val placeNumberTo: String,
            )

            @Serializable
            data class PriceOption(
                val optionCode: String,
                val price: Price,
            )

            /**
             * "number" and "type" are required, so a train object without either fails the whole
             * service.
             */
            @Serializable
            data class Train(
                val number: String,
                val title: String? = null,
                val type: String,
            ) {

                @Serializable
                data class Car(
                    val number: String,
                    val tariff: Tariff,
                    val type: String,
                ) {

                    @Serializable
                    data class Place(
                        val number: String,
                        val seatType: SeatType,
                    ) {

                        // Serialized under the capitalized names the API uses.
                        @Serializable
                        enum class SeatType {
                            @SerialName("Down")
                            DOWN,

                            @SerialName("Up")
                            UP,

                            @SerialName("FreeCompartments")
                            FREE_COMPARTMENTS,

                            @SerialName("Undef")
                            UNDEF,
                        }
                    }

                    @Serializable
                    data class Tariff(
                        val base: Int,
                        val commission: Int,
                        val fee: Int,
                        val total: Int,
                    )
                }
            }
        }

        /**
         * Unlike Train, absent numbers decode as 0 and absent flags as false, so a sent 0 or false
         * cannot be told apart from a missing key.
         */
        @Serializable
        @SerialName("Transfer")
        data class TransferService(
            @SerialName("serviceClass") val transferClass: TransferTypeDto? = null,
            val capacity: Int = 0,
            val dateArrival: LocalDateTime? = null,
            val dateDeparture: LocalDateTime? = null,
            val tableSignature: String? = null,
            val notes: String? = null,
            val cancellationTime: Int = 0,
            val includeTablet: Boolean = false,
            val additionalData: List<String>? = null,
            val additionalServices: List<String>? = null,
            val allowableTime: Int = 0,
            val arrivalNumber: String? = null,
            val arrivalTerminal: String? = null,
            val carriageNumber: String? = null,
            val departureTerminal: String? = null,
            val endPlace: Place? = null,
            val endTerminals: List<String>? = null,
            val flexibleTariff: Boolean = false,
            val flexibleTariffAgreement: Boolean = false,
            val models: List<String>? = null,
            val price: Price? = null,
            val startPlace: Place? = null,
            val startTerminals: List<String>? = null,
        ) : ServiceDetailData()
    }
}

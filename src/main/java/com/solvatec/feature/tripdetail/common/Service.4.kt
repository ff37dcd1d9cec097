package com.solvatec.feature.tripdetail.common

import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.network.common.dto.ServiceStatus
import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import kotlinx.serialization.Serializable

/**
 * Every property type must be serializable too, so the nested TripService hierarchy carries the
 * annotation as well.
 */
@Serializable
data class Service(
    val id: String,
    val status: ServiceStatus,
    val statusExplanation: ServiceStatusExplanation,
    val name: String,
    val service: TripService,
) {
    @Serializable
    sealed class TripService {
        /**
         * Fields with defaults may be absent from the input. isTransfer and baggageWeight have no
         * default, so decoding fails without them.
         */
        @Serializable
        data class AirService(
            val extendedServiceId: String = "",
            val idOffer: Int = 0,
            val airlineId: String = "",
            val flightCode: String = "",
            val datetimeDeparture: String = "",
            val timeDiff: String = "",
            val isTransfer: FareStatus,
            val transfersData: String = "",
            val services: String = "",
            val baggageWeight: String,
        ) : TripService() {

            // Fare conditions of an air trip service.
            @Serializable
            data class Fare(
                val isCarryonIncluded: FareStatus?,
                val carryonPlaces: String,
                val isBaggageIncluded: FareStatus?,
                val baggagePlaces: String,
                val isTicketRefundable: FareStatus?,
                val isTicketRefundableAfterDeparture: FareStatus?,
                val isTicketChangeable: FareStatus?,
                val isTicketChangeableAfterDeparture: FareStatus?,
                val canRegistrationSeat: FareStatus?,
                val isBusinessHallIncluded: FareStatus?,
                val airlineBonusInformation: String,
                val canUpgradeRate: FareStatus?,
            )
        }
    }
}

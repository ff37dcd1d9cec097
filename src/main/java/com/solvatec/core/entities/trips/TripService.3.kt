package com.solvatec.core.entities.trips

import kotlinx.serialization.Serializable

/**
 * Serialized with a type discriminator naming each subclass, so renaming or moving one breaks
 * stored JSON.
 */
@Serializable
sealed class TripService {

    /**
     * Not a data class, so equality is by identity.
     */
    @Serializable
    class AeroExpress(
        val name: String
    ) : TripService() {
        @Serializable
        data class VoucherTraveller(
            val firstName: String,
            val lastName: String,
            val name: String?,
            val patronymic: String?,
            val surname: String,
        )
    }

    @Serializable
    data class Air(
        val priceDetails: PriceDetails,
        val routes: List<Route>,
        val voucherTravellers: List<VoucherTraveller>
    ) : TripService()

}

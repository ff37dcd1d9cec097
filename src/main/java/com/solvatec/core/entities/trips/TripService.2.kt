package com.solvatec.core.entities.trips

import kotlinx.serialization.Serializable

/**
 * Subclasses serialize with a class discriminator, so renaming or moving them changes the encoded
 * form.
 */
@Serializable
sealed class TripService {

    /**
     * A missing ticket decodes as null.
     */
    @Serializable
    data class AeroExpress(

        val trip: Trip,
        val ticket: Ticket? = null
    ) : TripService() {

        @Serializable
        data class Trip(

            val airport: String?,
            val departureDate: String?,
            val direction: String,
            val tariffType: TariffType,
        )

        @Serializable
        data class Ticket(

            val id: String?,
            val place: String,
            val tariffType: TariffType,
        )
    }
}

package com.solvatec.core.entities.trips

import kotlinx.serialization.Serializable

@Serializable
sealed class TripService {

    @Serializable
    class Transfer internal constructor(private val city: String): TripService() {

        @Serializable
        data class StartPlace(
            val city: String,
            val country: String,
            val name: String,
            val place: String,
        )

        @Serializable
        data class VoucherTraveller(
            val firstName: String,
            val lastName: String,
            val name: String,
            val patronymic: String?,
            val surname: String,
        )
    }

    @Serializable
    enum class Type {
        /**
         * Constants serialize by name, so renaming one changes the encoded form.
         */
        HOTEL, AIR, TRAIN, TRANSFER, AEROEXPRESS, CUSTOM
    }
}

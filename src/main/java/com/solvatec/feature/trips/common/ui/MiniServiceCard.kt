package com.solvatec.feature.trips.common.ui

data class MiniServiceCard(
    val title: String,
    val content: Content,
) {
    /**
     * Sealed: every `when` over Content without an else must name each variant, so adding one
     * fails compilation until those branches exist.
     */
    sealed interface Content {

        /**
         * Date may be null here and in Air, Transfer and AeroExpress; Hotel, VipHall and Others
         * always have one.
         */
        data class Train(
            val date: String?,
            val destination: String,
            val ticket: String,
            val passenger: List<Passenger>,
        ) : Content

        data class Air(
            val date: String?,
            val destination: String,
            val ticket: String,
            val passengers: List<Passenger>,
        ) : Content

        data class Hotel(
            val date: String,
            val room: String,
            val guestNames: List<String>,
        ) : Content

        data class Transfer(
            val date: String?,
            val route: String,
            val passengers: String,
        ) : Content


        data class AeroExpress(
            val date: String?,
            val ticket: String,
            val passenger: String,
        ) : Content

        data class VipHall(
            val name: String,
            val date: String,
            val type: String,
            val employees: String,
        ) : Content

        data class Others(
            val date: String,
            val employees: String,
        ) : Content

        data class Passenger(
            val passenger: String,
            val passport: String?,
        )
    }
}

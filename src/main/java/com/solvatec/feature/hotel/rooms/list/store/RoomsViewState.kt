/*
 * Screen model for the rooms list: a title and subtitle over one of four content states. These are
 * loading, empty, a failure with its own texts, or loaded cards with optional important
 * information and a redesign flag.
 */
package com.solvatec.feature.hotel.rooms.list.store

data class RoomsViewState(
    val title: String,
    val subTitle: String,
    val content: Content,
) {

    sealed class Content {

        data object Loading : Content()

        data object Empty : Content()

        data class Loaded(
            val cards: List<Card>,
            val importantInformation: String?,
            val redesignEnable: Boolean,
        ) : Content() {

            /**
             * Card texts, including price and details, are already formatted strings, and
             * limitationNumberRooms may be null.
             */
            data class Card(
                val id: Long,
                val imagesUrl: List<String>,
                val name: String,
                val limitationNumberRooms: String?,
                val bedTypeName: String,
                val servicesAndAmenities: List<String>,
                val travelPolicies: List<String>,
                val price: String,
                val details: String,
            )
        }

        data class Failure(
            val title: String,
            val description: String
        ) : Content()
    }
}

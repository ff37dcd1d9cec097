/*
 * Immutable state for a hotel info screen. Header fields sit beside a Content value that is
 * exactly one of Loading, Failure or Loaded, so the optional detail fields can be set separately
 * from the load outcome. All types here are data classes, so states compare by value.
 */
package com.solvatec.feature.hotel.hotelinfo.feature

import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.core.presentation.NetworkFailure

data class HotelInfoViewState(
    val title: String,
    val subTitle: String?,
    val closeIndicator: Int,
    val content: Content,
    val servicesAndAmenities: List<HotelStaticInfoResponse.Amenities>?,
    val description: String?,
    val rating: Rating?,
    val reviews: List<Content.Loaded.Review>?,
) {
    data class Rating(
        val averageRating: Float?,
        val textRating: String?,
        val reviewsCount: Int,
    )

    /**
     * Sealed, so a when over Content can cover all three cases without an else branch.
     */
    sealed class Content {
        data object Loading : Content()
        data class Failure(val error: NetworkFailure) : Content()
        data class Loaded(
            val hotelInfo: HotelInfo,
            val isBottomPanelAllowed: Boolean,
        ) : Content() {
            /**
             * Here servicesAndAmenities holds plain strings, unlike the outer list of
             * HotelStaticInfoResponse.Amenities, and the rating fields repeat those of the outer
             * Rating type.
             */
            data class HotelInfo(
                val name: String,
                val stars: Int?,
                val averageRating: Float?,
                val textRating: String?,
                val photos: List<String>,
                val reviewsCount: Int,
                val distanceToCenter: String,
                val address: String,
                val latitude: Double,
                val longitude: Double,
                val checkInOutInfo: String,
                val servicesAndAmenities: List<String>?,
                val reviews: List<Review>,
                val importantInfo: String?,
            )

            /**
             * Only authorName is required, and every other field may be null.
             */
            data class Review(
                val authorName: String,
                val rating: Float?,
                val date: String?,
                val time: String?,
                val liked: String?,
                val notLiked: String?,
                val room: String?,
            )
        }
    }
}

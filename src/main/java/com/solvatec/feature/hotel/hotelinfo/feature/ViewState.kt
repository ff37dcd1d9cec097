/*
 * Maps the hotel-info state into the view state the screen renders. The content section follows
 * state.operation, while reviews, description, rating and amenities are read straight from
 * hotelStaticInfoResponse regardless of operation. mapToHotelInfo builds the compact summary shown
 * inside loaded content, and the two review mappers convert individual reviews, differing only in
 * how blank cons text is shown.
 */
package com.solvatec.feature.hotel.hotelinfo.feature

import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.StateTransform
import stg.datetime.datetime.format
import stg.design.components.R
import stg.presentation.resource.ResourceManager

internal fun hotelInfoStateTransform(
    resourceManager: ResourceManager,
): StateTransform<HotelInfoState, HotelInfoViewState> {
    // Because internalUpdater keeps the old response on failure, a failed refresh after a success
    // shows Failure content while the top-level reviews and rating still reflect the earlier data.
    return StateTransform { state ->
        HotelInfoViewState(
            title = state.title,
            subTitle = state.subTitle,
            closeIndicator = when (state.closeIndicator) {
                HotelInfoCloseIndicator.Back -> R.drawable.ic_nav_back
                HotelInfoCloseIndicator.Close -> R.drawable.close
            },
            content = when (val operation = state.operation) {
                is Operation.Failure -> HotelInfoViewState.Content.Failure(operation.value)
                Operation.Preparing -> HotelInfoViewState.Content.Loading
                is Operation.Success -> {
                    // Success(Unit) carries no data, so a missing response is still possible here
                    // and is shown as a NO_DATA failure rather than as empty content.
                    val data = state.hotelStaticInfoResponse
                    if (data != null) {
                        HotelInfoViewState.Content.Loaded(
                            hotelInfo = data.mapToHotelInfo(resourceManager),
                            isBottomPanelAllowed = state.isBottomPanelAllowed,
                        )
                    } else {
                        HotelInfoViewState.Content.Failure(NetworkFailure.NO_DATA)
                    }
                }
            },
            reviews = state.hotelStaticInfoResponse?.reviews?.review?.map { it.mapToReviewWithNotLiked() },
            description = state.hotelStaticInfoResponse?.description,
            rating = state.hotelStaticInfoResponse?.let { response ->
                HotelInfoViewState.Rating(
                    averageRating = response.reviews.rating.value.takeIf { it > 0f },
                    textRating = response.reviews.rating.text.takeIf { response.reviews.rating.value > 0f },
                    reviewsCount = response.reviews.review.size,
                )

            },
            servicesAndAmenities = state.hotelStaticInfoResponse?.amenities?.ifEmpty { null }
        )
    }
}

/**
 * Non-positive stars and ratings become null, and the rating text is hidden together with a
 * non-positive value. distanceToCenter appends the city suffix only for a non-blank regionName,
 * otherwise an empty string. Amenities are cut to three, each taking its map's first value, so an
 * empty map would throw. Reviews are cut to five while reviewsCount counts all of them, e.g. eight
 * reviews give five items and a count of 8.
 */
private fun HotelStaticInfoResponse.mapToHotelInfo(
    resourceManager: ResourceManager,
): HotelInfoViewState.Content.Loaded.HotelInfo {
    return HotelInfoViewState.Content.Loaded.HotelInfo(
        name = name,
        stars = stars.takeIf { it > 0 },
        averageRating = reviews.rating.value.takeIf { it > 0f },
        textRating = reviews.rating.text.takeIf { reviews.rating.value > 0f },
        photos = images.map { it.originalURL },
        reviewsCount = reviews.review.size,
        distanceToCenter = resourceManager.string(com.solvatec.feature.hotel.R.string.sw_hotel_km_from_center, distance) +
            (resourceManager.string(com.solvatec.feature.hotel.R.string.sw_hotel_city_short, regionName).takeIf { regionName.isNotBlank() }
                ?: ""),
        address = address,
        latitude = latitude,
        longitude = longitude,
        checkInOutInfo = resourceManager.string(
            com.solvatec.feature.hotel.R.string.sw_hotel_checkin_checkout,
            checkin.toString(),
            checkout.toString()
        ),
        servicesAndAmenities = amenities
            .take(3)
            .map { it.values.first() }
            .ifEmpty { null },
        reviews = reviews
            .review
            .let { reviews -> if (reviews.size > 5) reviews.subList(0, 5) else reviews }
            .map { it.mapToReview() },
        importantInfo = null,
    )
}

/**
 * Used for the full review list: the date is formatted only when its year is above 1, and blank
 * pros or cons are both replaced by the placeholder text.
 */
private fun HotelStaticInfoResponse.Reviews.Review.mapToReviewWithNotLiked(): HotelInfoViewState.Content.Loaded.Review {
    return HotelInfoViewState.Content.Loaded.Review(
        authorName = name,
        rating = rating.value.takeIf { it > 0f },
        date = date.format("dd.MM.yyyy").takeIf { date.year > 1 },
        time = null,
        liked = pros.takeIf(String::isNotBlank) ?: "\u2014",
        notLiked = cons.takeIf(String::isNotBlank) ?: "\u2014",
        room = null
    )
}

/**
 * Used for the five preview reviews; unlike the full-list mapper, blank cons leave notLiked null
 * while blank pros still get the dash.
 */
private fun HotelStaticInfoResponse.Reviews.Review.mapToReview(): HotelInfoViewState.Content.Loaded.Review {
    return HotelInfoViewState.Content.Loaded.Review(
        authorName = name,
        rating = rating.value.takeIf { it > 0f },
        date = date.format("dd.MM.yyyy").takeIf { date.year > 1 },
        time = null,
        liked = pros.takeIf(String::isNotBlank) ?: "—",
        notLiked = cons.takeIf(String::isNotBlank),
        room = null,
    )
}

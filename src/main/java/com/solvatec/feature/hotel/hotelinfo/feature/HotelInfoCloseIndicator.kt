/*
 * A serializable choice between a back indicator and a close indicator for the screen.
 */
package com.solvatec.feature.hotel.hotelinfo.feature

import kotlinx.serialization.Serializable

@Serializable
enum class HotelInfoCloseIndicator {
    Back, Close
}

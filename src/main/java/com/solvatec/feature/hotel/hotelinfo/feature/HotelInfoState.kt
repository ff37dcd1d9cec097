/*
 * Holds the serializable state of one hotel's info screen: header text, panel and close settings,
 * open reason, a network operation status, and an optional static-info response.
 */
package com.solvatec.feature.hotel.hotelinfo.feature

import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.hotel.HotelFeatureScope
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class HotelInfoState(
    val hotelId: Int,
    val title: String,
    val subTitle: String?,
    val isBottomPanelAllowed: Boolean,
    val closeIndicator: HotelInfoCloseIndicator,
    @Transient val hotelStaticInfoResponse: HotelStaticInfoResponse? = null,
    val operation: Operation<NetworkFailure, Unit>,
    val openedReason: HotelFeatureScope.HotelInfoFeature.OpenReason,
) {
}

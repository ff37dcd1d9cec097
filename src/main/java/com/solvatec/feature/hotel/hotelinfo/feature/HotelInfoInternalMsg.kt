/*
 * Messages visible only inside this module.
 */
package com.solvatec.feature.hotel.hotelinfo.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import io.github.quarito.monadic.either.Either

internal sealed class HotelInfoInternalMsg : HotelInfoMsg {

    /**
     * The response is either a NetworkResponseFailure on the left or a HotelStaticInfoResponse on
     * the right.
     */
    data class CompletedGetHotelInfo(
        val response: Either<NetworkResponseFailure, HotelStaticInfoResponse>,
    ) : HotelInfoInternalMsg()
}

/*
 * Pairs an optional selected search variant with the set of viewed hotel ids.
 */
package com.solvatec.feature.hotel.result.map.store

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse

private data class PinInfo(
    val selectedHotel: SearchByRegionResponse.Variant?,
    val viewedHotelIds: Set<Long>,
)

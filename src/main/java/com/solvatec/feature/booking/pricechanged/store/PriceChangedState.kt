/*
 * Holds the serializable state of the price-changed screen: banner visibility, cart and timer
 * survive serialization, while per-item acceptance and per-key change operations are transient.
 */
package com.solvatec.feature.booking.pricechanged.store

import com.solvatec.core.network.specs.booking.responses.BookingStatusResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.datetime.timer.Timer

@Serializable
data class PriceChangedState(
    val isBannerVisible: Boolean,
    val cart: BookingResponse,
    @Transient
    val itemsPriceChanged: List<Acceptable<BookingStatusResponse.Item>> = emptyList(),
    @Transient
    val cartItemChangeOperations: Map<Long, Operation<NetworkFailure, Unit>> = emptyMap(),
    val timer: Timer,
) {

    /**
     * Tags an item as Unknowned or Accepted; both expose the same item.
     */
    sealed class Acceptable<T> {

        abstract val item: T

        data class Unknowned<T>(override val item: T) : Acceptable<T>()

        data class Accepted<T>(override val item: T) : Acceptable<T>()
    }
}

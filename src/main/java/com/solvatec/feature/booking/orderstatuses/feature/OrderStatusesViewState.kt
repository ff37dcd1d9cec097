/*
 * Screen states for the order-status list, modelled as a sealed hierarchy, so a renderer can
 * switch over them exhaustively. Every state carries `isRefreshing`, which lets a pull-to-refresh
 * indicator appear over any of them; `Loading` fixes it to false. `Loaded` holds display-ready
 * order rows and an optional banner, `Empty` keeps only the banner, and `Failure` holds nothing
 * but the refresh flag.
 */
package com.solvatec.feature.booking.orderstatuses.feature

import androidx.annotation.DrawableRes
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner

sealed class OrderStatusesViewState(open val isRefreshing: Boolean) {
    data object Loading : OrderStatusesViewState(
        isRefreshing = false,
    )

    data class Loaded(
        override val isRefreshing: Boolean,
        val orders: List<Order>,
        val bookingInfoBanner: BookingInfoBanner.State?,
    ) : OrderStatusesViewState(
        isRefreshing = isRefreshing,
    ) {
        /**
         * One display row. Dates, passenger count and price are already formatted text, and a null
         * `type` means the booking status is unknown.
         */
        data class Order(
            val id: Long,
            val title: String,
            val type: BookingResponse.Status?,
            val serviceTypes: List<ServiceType>,
            val dateInterval: String?,
            val passengerCount: String,
            val price: String,
            val employeesList: List<String>,
            val isPayment: Boolean,
        ) {
            data class ServiceType(
                @DrawableRes val iconResId: Int,
            )
        }
    }

    data class Empty(
        override val isRefreshing: Boolean,
        val bookingInfoBanner: BookingInfoBanner.State?,
    ) : OrderStatusesViewState(
        isRefreshing = isRefreshing,
    )

    data class Failure(
        override val isRefreshing: Boolean,
    ) : OrderStatusesViewState(
        isRefreshing = isRefreshing,
    )
}

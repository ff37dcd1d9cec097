/*
 * Models the states of an order screen as a sealed hierarchy, so a `when` over OrderViewState must
 * cover every state. Each state reports whether a refresh is running and whether refresh is
 * allowed at all. Loading and BookingLoading fix both to false, while Loaded, Empty and Failure
 * enable refresh and take isRefreshing from the caller. Loaded carries display-ready strings plus
 * nested Service, Analytic and Phase models.
 */
package com.solvatec.feature.booking.order.feature

import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.feature.booking.common.ui.BookingLoadingServices
import stg.design.components.components.cards.MiniCardModel
import stg.design.components.components.cards.SolvatecCards

/**
 * isRefreshing is open so data subclasses can redeclare it as a constructor property, which puts
 * it into their equals, hashCode and copy; isRefreshEnabled is set once per subclass through this
 * constructor.
 */
sealed class OrderViewState(open val isRefreshing: Boolean, val isRefreshEnabled: Boolean) {

    data object Loading : OrderViewState(
        isRefreshing = false, isRefreshEnabled = false
    )

    /**
     * isSelectedBidValid is nullable, so besides true and false it can also carry no verdict at
     * all.
     */
    data class Loaded(
        override val isRefreshing: Boolean,
        val isDemoMode: Boolean,
        val payText: String,
        val title: String,
        val dateInterval: String?,
        val price: String,
        val services: List<Service>,
        val isPayButtonAvailable: Boolean,
        val tripAnalytics: List<Analytic>,
        val itemAnalytics: List<Long>,
        val showBidSelection: Boolean,
        val selectedBid: String,
        val canSetTripInfo: Boolean,
        val canSchemeApprove: Boolean,
        val schemeApprove: List<Phase>,
        val needsTravelPolicyComment: Boolean,
        val travelPolicyReason: String,
        val isSelectedBidValid: Boolean?,
        val isPayment: Boolean,
        val errors: List<String>,
        val bookingInfoBanner: BookingInfoBanner.State?,
    ) : OrderViewState(isRefreshing = isRefreshing, isRefreshEnabled = true) {

        /**
         * tripDetail, employees and reason are nullable and may be absent, while itemAnalytics is
         * always present on every service.
         */
        data class Service(
            val id: Long,
            val title: String,
            val type: Type?,
            val dateInterval: String?,
            val passengerCount: String?,
            val price: String,
            val availableApplications: Int?,
            val removeTitle: String,
            val removeSubTitle: String,
            val description: Description?,
            val tripDetail: DetailBlock?,
            val itemAnalytics: DetailBlock,
            val isVisibleAnalytics: Boolean,
            val isVisibleSelectAnalytics: Boolean,
            val employees: DetailBlock?,
            val employeesList: List<MiniCardModel.Employee>,
            val travelPolicyErrors: List<String>,
            val isCompositeRoute: Boolean,
            val reason: DetailBlock?,
        ) {
            data class Type(
                val iconResId: Int,
                val text: String
            )

            data class Description(
                val text: String,
                val copyToClipboardAvailable: Boolean
            )

            /**
             * selectCount is nullable, so a block can carry a title without any count.
             */
            data class DetailBlock(
                val title: String,
                val selectCount: String?,
                val isAddedAvailable: Boolean
            )
        }

        data class Analytic(
            val id: Long,
            val value: String,
            val label: String,
        )

        /**
         * index and count are plain Ints with no range check here.
         */
        data class Phase(
            val index: Int,
            val count: Int,
            val type: SolvatecCards.PhaseType,
            val date: String,
            val employee: String,
            val message: String?,
        )
    }

    /**
     * Unlike Failure, Empty can still carry a booking info banner.
     */
    data class Empty(
        override val isRefreshing: Boolean, val bookingInfoBanner: BookingInfoBanner.State?
    ) : OrderViewState(isRefreshing = isRefreshing, isRefreshEnabled = true)

    data class Failure(
        override val isRefreshing: Boolean
    ) : OrderViewState(isRefreshing = isRefreshing, isRefreshEnabled = true)

    /**
     * Refresh stays disabled while booking runs; the Set holds each BookingLoadingServices value
     * at most once.
     */
    data class BookingLoading(
        val availableServicesInOrder: Set<BookingLoadingServices>
    ) : OrderViewState(isRefreshing = false, isRefreshEnabled = false)
}

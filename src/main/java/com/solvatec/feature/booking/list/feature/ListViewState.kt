/*
 * Describes every state the booking list screen can be in, as a sealed hierarchy so that a `when`
 * over it must handle all six cases. Loading and BookingLoading have no refresh flag and always
 * pass false to the base. The other four take isRefreshing as a constructor property and also
 * forward it to the base. Loaded carries the whole cart: a summary, its services, analytics, bid
 * and errors.
 */
package com.solvatec.feature.booking.list.feature

import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.feature.booking.common.ui.BookingLoadingServices
import stg.design.components.components.cards.MiniCardModel

/**
 * Declared open so that subclasses overriding it with their own constructor property read through
 * to that value.
 */
sealed class ListViewState(open val isRefreshing: Boolean) {
    data object Loading : ListViewState(false)

    /**
     * Being a Set, a service listed twice appears only once, and the display order is whatever
     * order the supplied set iterates in.
     */
    data class BookingLoading(
        val availableServicesInOrder: Set<BookingLoadingServices>,
    ) : ListViewState(false)

    /**
     * Most fields are display-ready strings; nullable ones such as dateInterval, bid and
     * bookingInfoBanner stand for sections that may be absent.
     */
    data class Loaded(
        override val isRefreshing: Boolean,
        val title: String,
        val isDemoMode: Boolean,
        val dateInterval: String?,
        val price: String,
        val services: List<Service>,
        val isPayButtonAvailable: Boolean,
        val tripAnalytics: List<Analytic>,
        val itemAnalytics: List<Long>,
        val canSetTripInfo: Boolean,
        val cartErrors: List<String>,
        val cartErrorsVisible: Boolean,
        val bid: Bid?,
        val cartOperationType: CartOperationType,
        val bookingInfoBanner: BookingInfoBanner.State?,
    ) : ListViewState(isRefreshing) {
        data class Bid(
            val isSelectedBidValid: Boolean,
            val selectedBid: String,
            val isError: Boolean,
        )

        data class Analytic(
            val id: Long,
            val value: String,
            val label: String,
            val isError: Boolean,
        )

        /**
         * Only two operations exist, so code switching on this handles exactly Pay and Approval.
         */
        enum class CartOperationType {
            Pay, Approval
        }

        /**
         * A null type, description, tripDetail, employees or reason means that block is not
         * present, while itemAnalytics is always required.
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
                val text: String,
            )

            data class Employee(
                val value: String,
                val valid: Boolean,
            )

            /**
             * selectCount is null when no count is given for the block.
             */
            data class DetailBlock(
                val title: String,
                val selectCount: String?,
                val isAddedAvailable: Boolean,
            )

            data class Description(
                val text: String,
                val copyToClipboardAvailable: Boolean,
            )
        }
    }

    data class WaitingApprove(
        override val isRefreshing: Boolean,
    ) : ListViewState(isRefreshing)

    /**
     * Empty keeps bookingInfoBanner, as Loaded does, so a banner can appear without any services.
     */
    data class Empty(
        override val isRefreshing: Boolean,
        val bookingInfoBanner: BookingInfoBanner.State?,
    ) : ListViewState(isRefreshing)

    data class Failure(
        override val isRefreshing: Boolean,
    ) : ListViewState(isRefreshing)
}

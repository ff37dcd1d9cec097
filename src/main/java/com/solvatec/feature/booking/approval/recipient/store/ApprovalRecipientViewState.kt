package com.solvatec.feature.booking.approval.recipient.store

import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.feature.booking.list.feature.ListViewState
import stg.design.components.components.cards.SolvatecCards

internal data class ApprovalRecipientViewState(
    val isRefreshing: Boolean,
    val isDemoMode: Boolean,
    val content: Content,
) {
    /**
     * Exactly one content case applies at a time. Refreshing and demo mode sit outside it, so they
     * combine with loading, empty, failure or loaded alike.
     */
    sealed class Content {
        data object Loading: Content()
        data object Empty : Content()
        data class Failure(
            val title: String,
            val description: String,
        ) : Content()
        /**
         * Services and analytics reuse the booking list's row types, so changing those types also
         * changes this screen.
         */
        data class Loaded(
            val title: String,
            val dateInterval: String?,
            val price: String,
            val services: List<ListViewState.Loaded.Service>,
            val isTripInfoVisible: Boolean,
            val analytics: List<ListViewState.Loaded.Analytic>,
            val approvalHistory: List<Approval>,
            val bookingInfoBanner: BookingInfoBanner.State?,
        ): Content() {
            data class Approval(
                val type: SolvatecCards.PhaseType,
                val dateOfCreate: String,
                val employeeName: String,
                val comment: String?,
            )
        }
    }
}

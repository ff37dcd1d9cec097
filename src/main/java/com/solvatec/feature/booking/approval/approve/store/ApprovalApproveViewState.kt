package com.solvatec.feature.booking.approval.approve.store

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import com.solvatec.feature.booking.common.ui.BookingLoadingServices
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement

data class ApprovalApproveViewState(
    val isLoading: Boolean,
    val isBookingLoading: Boolean,
    val bookingLoadingAvailableServicesInOrder: Set<BookingLoadingServices>,
    val content: Content
) {
    /**
     * Sealed, so a when over Content can cover OnlyApprove and Select exhaustively without an else
     * branch.
     */
    sealed class Content {

        data class OnlyApprove(
            val comment: String,
            val isDemoMode: Boolean
        ) : Content()

        data class Select(
            val items: List<Checkable<DisplayElement<Item, ApprovalApproveState.Option>>>,
            val sendText: String?,
            val price: String?,
            val footerText: @Composable (() -> AnnotatedString)?,
            val comment: String?,
            val errors: List<String>,
            val isDemoMode: Boolean
        ) : Content() {

            data class Item(
                val title: String,
                val description: String
            )
        }
    }
}

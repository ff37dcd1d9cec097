package com.solvatec.feature.approvals.list.store

import com.solvatec.core.presentation.entities.booking.BookingInfoBanner

data class ApprovalsListViewState(
    val isRefreshing: Boolean,
    val content: Content,
) {
    sealed class Content {
        data object Loading : Content()

        /**
         * Each of full, orders and expenseReports is empty or filled on its own.
         */
        data class Loaded(
            val full: Content,
            val orders: Content,
            val expenseReports: Content,
        ) : ApprovalsListViewState.Content() {
            /**
             * This nested Content shadows the outer one inside Loaded, which is why the supertype
             * above is written as ApprovalsListViewState.Content.
             */
            sealed class Content {
                /**
                 * Both Empty and Data carry the banner, so it can show even when there are no
                 * cards.
                 */
                abstract val bookingInfoBanner: BookingInfoBanner.State?

                data class Empty(
                    override val bookingInfoBanner: BookingInfoBanner.State?,
                ) : Content()

                data class Data(
                    override val bookingInfoBanner: BookingInfoBanner.State?,
                    val cards: List<Card>,
                ) : Content() {
                    data class Card(
                        val id: String,
                        val type: String,
                        val dateOfCreated: String,
                        val title: String,
                        val author: String,
                    )
                }
            }
        }

        data class Failure(
            val title: String,
            val description: String,
        ) : Content()
    }
}

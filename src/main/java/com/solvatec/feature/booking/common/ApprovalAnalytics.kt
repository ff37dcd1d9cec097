/*
 * Defines the approval-flow analytic events, grouped into sealed families for the approval steps,
 * the auto-approve screen, the order banner and the order statuses screen. Each family overrides
 * input with an exhaustive when over its own subclasses. The when turns each case into an event
 * name and, where a cart is involved, a map carrying cartId under the basketID key.
 */
package com.solvatec.feature.booking.common

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event

sealed class ApprovalAnalytics : AnalyticEvent {
    sealed class Steps : ApprovalAnalytics() {
        data class Opened(val cartId: Long) : Steps()
        data class RejectCommentAdded(val cartId: Long) : Steps()

        /**
         * The when covers every subclass of Steps, so adding a case without an event mapping fails
         * to compile.
         */
        override val input: EventInput
            get() = when (this) {
                is Opened -> event("on_approval_order_screen_opened", mapOf("basketID" to cartId))
                is RejectCommentAdded -> event("on_approval_order_reject_comment_added", mapOf("basketID" to cartId))
            }
    }

    sealed class AutoApprove : ApprovalAnalytics() {
        data class Opened(val cartId: Long) : AutoApprove()
        data class Pay(val cartId: Long) : AutoApprove()
        data class Back(val cartId: Long) : AutoApprove()

        /**
         * Opened, Pay and Back all report the same basketID parameter and differ only in event
         * name.
         */
        override val input: EventInput
            get() = when (this) {
                is Opened -> event("on_approval_order_autoapprov_opened", mapOf("basketID" to cartId))
                is Pay -> event("on_approval_order_autoapprov_pay_pressed", mapOf("basketID" to cartId))
                is Back -> event("on_approval_order_autoapprov_return_pressed", mapOf("basketID" to cartId))
            }
    }

    sealed class Orders : ApprovalAnalytics() {
        data class BannerOpened(val cartId: Long) : Orders()

        override val input: EventInput
            get() = when (this) {
                is BannerOpened -> event("order_banner_approval_opened", mapOf("basketID" to cartId))
            }
    }

    sealed class OrderStatusesAnalytics : ApprovalAnalytics() {
        data object Opened : OrderStatusesAnalytics()
        data class PayPressed(val cartId: Long) : OrderStatusesAnalytics()
        data class DeletePressed(val cartId: Long) : OrderStatusesAnalytics()

        /**
         * Opened is an object with no cart, so its event is sent with a name only.
         */
        override val input: EventInput
            get() = when (this) {
                is Opened -> event("order statuses_screen_opened")
                is PayPressed -> event("order statuses_pay_pressed", mapOf("basketID" to cartId))
                is DeletePressed -> event("order statuses_delete_pressed", mapOf("basketID" to cartId))
            }
    }
}

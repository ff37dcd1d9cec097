/*
 * Describes the analytics events of the approvals screen. Each event builds its own EventInput in
 * the input getter: a fixed event name, plus, for a filter press, the chosen filter as a lowercase
 * string under the filterApprovals key.
 */
package com.solvatec.feature.approvals.common

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event

sealed class ApprovalsAnalytics : AnalyticEvent {
    sealed class Approvals : ApprovalsAnalytics() {
        data object Opened : Approvals()
        data class FilterPressed(val filter: Filter) : Approvals()
        // Без параметров.
        data object ExpenseOpened : Approvals()

        override val input: EventInput
            get() = when (this) {
                Opened -> event("approvals_screen_opened")
                is FilterPressed -> event(
                    "approvals_filter_pressed",
                    mapOf("filterApprovals" to filter.toAnalytic())
                )
                ExpenseOpened -> event("approvals_expense_opened")
            }

        enum class Filter {
            ORDER,
            EXPENSE,
            APPLICATION;

            /**
             * For example, FilterPressed(Filter.EXPENSE) is logged as approvals_filter_pressed
             * with filterApprovals set to expense.
             */
            fun toAnalytic(): String = when (this) {
                ORDER -> "order"
                EXPENSE -> "expense"
                APPLICATION -> "application"
            }
        }
    }
}

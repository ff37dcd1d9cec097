/*
 * Maps each result filter screen action to an analytics event with a fixed name string.
 */
package com.solvatec.feature.transfer.common

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event

sealed class TransferAnalyticEvent : AnalyticEvent {
    sealed class ResultFilterScreen : TransferAnalyticEvent() {
        data object FilterDiscarded : ResultFilterScreen()
        data object FilterApplied : ResultFilterScreen()
        data object Opened : ResultFilterScreen()

        /**
         * Because the class is sealed, this when covers all three objects with no else branch, and
         * adding a subclass requires a new branch here.
         */
        override val input: EventInput get() {
            return when (this) {
                Opened -> event(name = "traintransfer_filter_screen_opened")
                FilterApplied -> event(name = "traintransfer_filter_button_applyed")
                FilterDiscarded -> event(name = "traintransfer_filter_button_reset")
            }
        }
    }
}

/*
 * Lists the analytics events, grouped into sealed families for launch, expenses, booking, privacy
 * policy and trips screens. Each concrete event exposes input, which the event helper builds from
 * a fixed name and, for events with parameters, a map of string attributes. Each family computes
 * input with an exhaustive when over its own subtypes, so adding a subtype without a mapping fails
 * to compile. Trips adds a further level, where Current, Completed and Filter each supply their
 * own mapping.
 */
package com.solvatec.core.analytics.events

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event

interface AnalyticEvent : AnalyticsService.Event {

    /**
     * Computed afresh on each read, because every implementation here is a custom getter with no
     * backing field.
     */
    val input: EventInput

    sealed class Launch : AnalyticEvent {
        object FirstTime : Launch()

        object SessionStart : Launch()

        override val input: EventInput get() = when (this) {
            FirstTime -> event("launch_first_time")
            SessionStart -> event("launch_session_start")
        }
    }


    sealed class Expenses : AnalyticEvent {
        object Opened : Expenses()
        object QrScannerPressed : Expenses()
        object CreatePressed : Expenses()
        object QrScannerTicketFailureOpened : Expenses()

        override val input: EventInput get() = when (this) {
            Opened -> event("expense_screen_opened")
            QrScannerPressed -> event("expense_qr_scanner_pressed")
            CreatePressed -> event("expense_create_pressed")
            QrScannerTicketFailureOpened -> event("qr_scanner_ticket_failure_screen_opened")
        }
    }

    sealed class BookingEvents : AnalyticEvent {
        data class ReviewRequested(val store: String) : BookingEvents()

        /**
         * The store string is sent under the store key. For example, ReviewRequested("x") yields
         * evaluation_triggered with store = x.
         */
        override val input: EventInput get() = when (this) {
            is ReviewRequested -> event("evaluation_triggered", mapOf("store" to store))
        }
    }

    sealed class PrivacyPolicy : AnalyticEvent {
        data object OpenedFromAuth : PrivacyPolicy()
        data object OpenedFromProfile : PrivacyPolicy()

        override val input: EventInput get() = when (this) {
            OpenedFromAuth -> event("privacy_policy_screen_opened")
            /**
             * The two entry points map to different event names, so the name, not a parameter,
             * tells which screen opened the policy.
             */
            OpenedFromProfile -> event("confidentiality_policy_screen_opened")
        }
    }

    sealed class Trips : AnalyticEvent {

        /**
         * Trips leaves input abstract; each nested sealed group supplies its own.
         */
        sealed class Current : Trips() {
            object Opened : Current()
            object ContentLoaded : Current()

            override val input: EventInput get() = when (this) {
                Opened -> event("trips_current_screen_opened")
                ContentLoaded -> event("trips_current_screen_loaded")
            }
        }

        sealed class Completed : Trips() {
            object Opened : Completed()
            object ContentLoaded : Completed()

            override val input: EventInput get() = when (this) {
                Opened -> event("trips_completed_screen_opened")
                ContentLoaded -> event("trips_completed_screen_loaded")
            }
        }

        sealed class Filter : Trips() {
            data class Pressed(val source: Source) : Filter()
            object Opened : Filter()
            object Applied : Filter()
            object Canceled : Filter()

            /**
             * Pressed sends its Source through analyticName, so Pressed(Source.COMPLETED) gives
             * trips_filter_pressed with source = completed.
             */
            override val input: EventInput get() = when (this) {
                is Pressed -> event("trips_filter_pressed", mapOf("source" to source.analyticName))
                Opened -> event("trips_filter_screen_opened")
                Applied -> event("trips_filter_applied")
                Canceled -> event("trips_filter_canceled")
            }

            /**
             * The analyticName string is sent, not the constant's name, so renaming a constant
             * leaves the reported value unchanged.
             */
            enum class Source(val analyticName: String) {
                CURRENT("current"),
                COMPLETED("completed")
            }
        }
    }
}

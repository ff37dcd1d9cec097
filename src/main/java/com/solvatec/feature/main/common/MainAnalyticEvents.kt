/*
 * Defines the fixed set of main-screen analytics events. Each object maps to an EventInput through
 * the input getter, and the feature's click wrappers hand these objects to AnalyticsService.log.
 */
package com.solvatec.feature.main.common

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event

/**
 * Because the class is sealed and holds only data objects, every event is a singleton, and the
 * when in input must cover each one or compilation fails.
 */
sealed class MainAnalyticEvents : AnalyticEvent {

    data object Opened : MainAnalyticEvents()
    data object IntercomPressed : MainAnalyticEvents()
    data object HotelPressed : MainAnalyticEvents()
    data object TrainPressed : MainAnalyticEvents()
    data object AeroPressed : MainAnalyticEvents()
    data object AirPressed : MainAnalyticEvents()
    data object ConnectPressed : MainAnalyticEvents()
    data object CreateExpensePressed : MainAnalyticEvents()
    data object FavoritesPressed : MainAnalyticEvents()
    data object TaxiPressed : MainAnalyticEvents()
    data object IntercomOpened : MainAnalyticEvents()

    data object WorkspaceSwitchPressed : MainAnalyticEvents()

    /**
     * A new EventInput is built on each read; events without params call event with just a name.
     */
    override val input: EventInput
        get() = when (this) {
            AeroPressed -> event(name = "home_search_aeroexpress_pressed")
            AirPressed -> event(name = "home_search_air_pressed")
            ConnectPressed -> event(name = "home_connect_pressed")
            IntercomPressed -> event(name = "home_intercom_pressed")
            HotelPressed -> event(name = "home_search_hotels_pressed")
            Opened -> event(name = "home_screen_opened")
            TrainPressed -> event(name = "home_search_train_pressed")
            CreateExpensePressed -> event(name = "home_expense_create_report_pressed")
            FavoritesPressed -> event(name = "home_favourites_pressed")
            TaxiPressed -> event(name = "home_search_taxi_pressed")
            // Only this event and WorkspaceSwitchPressed attach params, each a single constant
            // key-value pair, so neither varies by call site.
            IntercomOpened -> event(name = "intercon_screen_opened", params = mapOf("connectNavigation" to "home"))
            WorkspaceSwitchPressed -> event(name = "vc_switch_workspace_pressed", params = mapOf("vcWorkspace" to "Vacation"))
        }


}

/*
 * Maps each train-list user action to an analytics event. The sealed subtypes carry the action's
 * data, and input turns a subtype into an event name plus one parameter for city and date choices.
 */
package com.solvatec.feature.train_list

import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.analytics.SearchEvent

sealed class TrainListAnalytics : SearchEvent {

    data object TrainFiltersPressed : TrainListAnalytics()
    data class CityChosen(val city : SearchEvent.Companion.CityAnalytic) : TrainListAnalytics()
    data class DateChosen(val date: SearchEvent.Companion.DateAnalytic) : TrainListAnalytics()
    data object ResetFilter : TrainListAnalytics()
    data object ChooseCar : TrainListAnalytics()

    override val input: EventInput get() {
        /**
         * Both when expressions are exhaustive over the sealed subtypes, so a new subtype will not
         * compile until it gets a name here and a case below.
         */
        val name : String = when(this){
            is CityChosen -> "search_train_city_chosen"
            is DateChosen -> "search_train_date_chosen"
            TrainFiltersPressed -> "search_results_train_filters_pressed"
            ResetFilter -> "train_filter_button_pressed"
            is ChooseCar -> "search_results_train_railw_carriage_chosen"
        }

        return when(this){
            ChooseCar, ResetFilter, TrainFiltersPressed -> event(name)
            is CityChosen -> event(name, mapOf("city" to city.toAnalytic()))
            is DateChosen -> event(name, mapOf("date" to date.toAnalytic()))
        }
    }
}

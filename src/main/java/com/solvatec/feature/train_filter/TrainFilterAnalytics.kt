/*
 * Defines the train filter screen's analytics events as a closed set of SearchEvent cases. Each
 * case builds its EventInput on demand when input is read, and only the sorting choice adds a
 * parameter, converted by toAnalytic.
 */
package com.solvatec.feature.train_filter

import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.presentation.entities.train.Sorting

internal sealed class TrainFilterAnalytics : SearchEvent {
    data object Opened : TrainFilterAnalytics()

    /**
     * Holds the chosen sorting so input can attach it as sortTrain, for example PRICE becomes
     * cheaperFirst.
     */
    data class SortingChosen(val sorting: Sorting) : TrainFilterAnalytics()

    data object ResetFilter : TrainFilterAnalytics()

    data object FilterApplied : TrainFilterAnalytics()
    override val input: EventInput
        get() =
            when (this) {
                // The object cases send only an event name, so these strings are all that identify
                // each event.
                Opened -> event("train_filter_screen_opened")
                FilterApplied -> event("train_filter_button_applyed")
                ResetFilter -> event("train_filter_button_pressed")
                is SortingChosen ->
                    event(
                        "search_results_train_sorting_chosen",
                        mapOf("sortTrain" to sorting.toAnalytic()),
                    )
            }
}

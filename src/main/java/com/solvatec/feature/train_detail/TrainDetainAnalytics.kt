/*
 * Train detail analytics events, each subtype mapped to a named event by the input getter.
 */
package com.solvatec.feature.train_detail

import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.analytics.SearchEvent

sealed class TrainDetainAnalytics : SearchEvent {
    data object PlacePressed : TrainDetainAnalytics()

    override val input: EventInput
        get() = when (this) {
            // The when is exhaustive, so adding a subtype requires a new branch here.
            PlacePressed -> event(name = "search_results_train_place_button_chosen")
        }
}

/*
 * Reduces each filter message and the current FilterState into a new state plus a set of effects.
 * Selection messages only rewrite fields of state.selected and emit nothing, while Close,
 * ProcessAnalyticEvent and Apply leave state as it is and emit exactly one effect. Price and time
 * bounds are stored as null when the chosen value equals the matching bound in state.core, so null
 * means the range is not narrowed. For example, with core.minPrice 1200, selecting 1200 stores
 * null and selecting 1500 stores 1500. Apply hands the whole selection to the host as a
 * TrainFilter.Selected inside an output event.
 */
package com.solvatec.feature.train_filter.internal.feature

import com.solvatec.core.presentation.entities.train.TrainFilter
import com.solvatec.feature.train_filter.internal.feature.FilterEffect.SendAnalyticEvent
import com.solvatec.feature.train_filter.internal.feature.FilterEffect.SendOutputEvent
import com.solvatec.feature.train_filter.internal.feature.FilterMsg.Apply
import com.solvatec.feature.train_filter.internal.feature.FilterMsg.ClearSelect
import com.solvatec.feature.train_filter.internal.feature.FilterMsg.Close
import com.solvatec.feature.train_filter.internal.feature.FilterMsg.ProcessAnalyticEvent
import com.solvatec.feature.train_filter.internal.feature.FilterMsg.SelectMaxArrivalTime
import com.solvatec.feature.train_filter.internal.feature.FilterMsg.SelectMaxDepartureTime
import com.solvatec.feature.train_filter.internal.feature.FilterMsg.SelectMaxPrice
import com.solvatec.feature.train_filter.internal.feature.FilterMsg.SelectMinArrivalTime
import com.solvatec.feature.train_filter.internal.feature.FilterMsg.SelectMinDepartureTime
import com.solvatec.feature.train_filter.internal.feature.FilterMsg.SelectMinPrice
import com.solvatec.feature.train_filter.internal.feature.FilterMsg.SelectSorting
import com.solvatec.feature.train_filter.internal.feature.FilterMsg.SelectTravelPolicy
import com.solvatec.feature.train_filter.internal.feature.FilterMsg.SelectType
import io.github.quarito.keemun.core.Update

/**
 * The when is used as an expression, so it must cover every FilterMsg case; adding a message to
 * FilterMsg means adding a branch here. Each branch pairs the new state with its effect set.
 */
internal val internalUpdater: Update<FilterState, FilterMsg, FilterEffect> =
    Update { message, state ->
        when (message) {
            is SelectTravelPolicy -> state.copy(selected = state.selected.copy(travelPolicy = message.travelPolicy)) to emptySet()
            is SelectSorting -> state.copy(selected = state.selected.copy(sorting = message.sorting)) to emptySet()

            is ClearSelect -> when (message.type) {
                // Clearing drops every selected type at once rather than one entry. Because the
                // inner when is also an expression, any new TypeCleaner value needs its own
                // branch.
                TypeCleaner.CAR_TYPE -> state.copy(selected = state.selected.copy(type = emptyList())) to emptySet()
            }

            is ProcessAnalyticEvent -> state to setOf(SendAnalyticEvent(message.event))
            // Close and Apply are matched by equality instead of by type. Close does not reset the
            // selection; the host learns of it only through the SendOutputEvent effect.
            Close -> state to setOf(SendOutputEvent(FilterOutputEvent.Close))

            is SelectMinPrice -> state.copy(
                selected = state.selected.copy(minPrice = message.price.takeIf { it != state.core.minPrice }),
            ) to emptySet()

            is SelectMaxPrice -> state.copy(
                selected = state.selected.copy(maxPrice = message.price.takeIf { it != state.core.maxPrice }),
            ) to emptySet()

            is SelectMinDepartureTime -> state.copy(
                selected = state.selected.copy(minDepartureTime = message.time.takeIf { it != state.core.minDepartureTime }),
            ) to emptySet()

            is SelectMaxDepartureTime -> state.copy(
                selected = state.selected.copy(maxDepartureTime = message.time.takeIf { it != state.core.maxDepartureTime }),
            ) to emptySet()

            is SelectMinArrivalTime -> state.copy(
                selected = state.selected.copy(minArrivalTime = message.time.takeIf { it != state.core.minArrivalTime }),
            ) to emptySet()

            is SelectMaxArrivalTime -> state.copy(
                selected = state.selected.copy(maxArrivalTime = message.time.takeIf { it != state.core.maxArrivalTime }),
            ) to emptySet()

            is SelectType -> state.copy(
                selected = state.selected.copy(
                    type = if (state.selected.type.contains(message.type)) {
                        // Picking a type that is already selected toggles it off. List minus
                        // removes only the first equal element, but the toggle never adds a
                        // duplicate, so one removal is enough.
                        state.selected.type - message.type
                    } else {
                        // New types are appended at the end, so the list keeps the order in which
                        // the user picked them.
                        state.selected.type + message.type
                    },
                ),
            ) to emptySet()

            // Every selected field is copied as stored, including null bounds. The consumer
            // therefore receives null both for bounds never touched and for bounds set back to the
            // core limit.
            Apply -> state to setOf(
                SendOutputEvent(
                    FilterOutputEvent.Apply(
                        TrainFilter.Selected(
                            sorting = state.selected.sorting,
                            travelPolicy = state.selected.travelPolicy,

                            minPrice = state.selected.minPrice,
                            maxPrice = state.selected.maxPrice,

                            minDepartureTime = state.selected.minDepartureTime,
                            maxDepartureTime = state.selected.maxDepartureTime,

                            minArrivalTime = state.selected.minArrivalTime,
                            maxArrivalTime = state.selected.maxArrivalTime,

                            type = state.selected.type,
                        )
                    )
                )
            )
        }
    }

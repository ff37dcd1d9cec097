/*
 * Two update functions drive the analytics-select screen, Keemun style: each takes a message and
 * the current state and returns the next state paired with a set of effects to run.
 * externalUpdater handles user actions. The actions that need outside work, saving or adding a
 * value, mark fetchOperation as preparing and emit an effect carrying the ids that work needs.
 * internalUpdater handles the results of that work, checked with isLeft: a Left sets the operation
 * to failure and emits ErrorEvent, while a Right reports the change through SendOutputEvent and
 * closes a dialog.
 */
package com.solvatec.feature.booking.analytics_select.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.booking.BookingFeatureApi
import io.github.quarito.keemun.core.Update

/**
 * Selection and reset change only selectedValue and emit nothing, so a choice is not persisted
 * until OnSaveValue turns it into a save effect.
 */
internal val externalUpdater: Update<AnalyticSelectState, AnalyticsSelectExternalMsg, AnalyticSelectEffect> = Update { msg, state ->
    when (msg) {
        is AnalyticsSelectExternalMsg.OnSelectValue ->
            state.copy(selectedValue = msg.valueId) to emptySet()

        is AnalyticsSelectExternalMsg.AddNewValue -> state.copy(
            fetchOperation = Operation.preparing()
        ) to setOf(
            AnalyticSelectEffect.AddNewValue(
                state.analytic.id,
                msg.inputValue
            )
        )

        AnalyticsSelectExternalMsg.CloseAddNewValue ->
            state to setOf(AnalyticSelectEffect.CloseAddNewValue)

        AnalyticsSelectExternalMsg.CloseSelect ->
            state to setOf(AnalyticSelectEffect.CloseSelect)

        AnalyticsSelectExternalMsg.OnResetValue ->
            state.copy(selectedValue = null) to emptySet()

        // The selected id is sent as it stands, so after OnResetValue the save effect carries
        // null.
        AnalyticsSelectExternalMsg.OnSaveValue -> {
            val newState = state.copy(
                fetchOperation = Operation.preparing()
            )
            // The exhaustive when over the sealed SettingPlace picks SaveCartValue for a cart and
            // SaveValue for a service, with the place id first and the analytic id second; e.g.
            // Cart(7) with analytic 3 gives SaveCartValue(7, 3, selectedValue).
            val effect = when (val place = state.place){
                is SettingPlace.Cart -> setOf(
                    AnalyticSelectEffect.SaveCartValue(
                        place.id,
                        state.analytic.id,
                        state.selectedValue
                    )
                )
                is SettingPlace.Service -> setOf(
                    AnalyticSelectEffect.SaveValue(
                        place.id,
                        state.analytic.id,
                        state.selectedValue
                    )
                )
            }
            newState to effect
        }

        // Both branches emit the same effect with the place id, so cart and service ids are not
        // told apart here.
        AnalyticsSelectExternalMsg.OpenNewValue -> state to when (val place = state.place){
            is SettingPlace.Cart -> setOf(AnalyticSelectEffect.OpenNewValue(place.id))
            is SettingPlace.Service -> setOf(AnalyticSelectEffect.OpenNewValue(place.id))
        }
    }
}

/**
 * A successful CompleteSaveValue leaves the operation unchanged; the effect that closes the select
 * ends the screen instead.
 */
internal val internalUpdater: Update<AnalyticSelectState, AnalyticsSelectInternalMsg, AnalyticSelectEffect> = Update { msg, state ->
    when (msg) {
        is AnalyticsSelectInternalMsg.CompleteSaveValue -> if (msg.result.isLeft()) {
            // As for a failed delete: the operation becomes failure, ErrorEvent is emitted, and
            // the screen stays open with selectedValue kept.
            state.copy(
                fetchOperation = Operation.failure(Unit)
            ) to setOf(
                AnalyticSelectEffect.ErrorEvent
            )
        } else {
            // The output event pairs the value from the message with the initial value, and the
            // select is closed in the same set of effects.
            state to setOf(
                AnalyticSelectEffect.SendOutputEvent(
                    BookingFeatureApi.AnalyticSelectComponent.OutputEvent.UpdateCurrentAnalytic(
                        state.analytic,
                        msg.value,
                        state.initialValue
                    )
                ),
                AnalyticSelectEffect.CloseSelect
            )
        }
        is AnalyticsSelectInternalMsg.CompleteDeleteValue -> {
            // A failure keeps selectedValue, while a success clears it and reports null as the
            // current value.
            if (msg.value.isLeft()) {
                val exception = msg.value.leftOrNull()!!
                state.copy(
                    fetchOperation = Operation.failure(Unit)
                ) to setOf(
                    AnalyticSelectEffect.ErrorEvent
                )
            } else {
                state.copy(
                    selectedValue = null,
                    fetchOperation = Operation.success(Unit)
                ) to setOf(
                    AnalyticSelectEffect.SendOutputEvent(
                        BookingFeatureApi.AnalyticSelectComponent.OutputEvent.UpdateCurrentAnalytic(
                            state.analytic,
                            null,
                            state.initialValue
                        )
                    ),
                    AnalyticSelectEffect.CloseSelect
                )
            }
        }
        is AnalyticsSelectInternalMsg.CompleteAddNewValue -> {
            if (msg.value.isLeft()) {
                val exception = msg.value.leftOrNull()!!
                state.copy(
                    fetchOperation = Operation.failure(Unit)
                ) to setOf(
                    AnalyticSelectEffect.ErrorEvent
                )
            } else {
                // The new item's id comes from the Right of the result, and the item is marked
                // used and tied to the current analytic.
                val newValue = AnalyticsValueItem(
                    id = msg.value.rightOrNull()!!,
                    name = msg.name,
                    used = true,
                    userAnalyticsId = state.analytic.id
                )
                // The list is copied, extended and re-sorted by name, e.g. Alpha, Gamma plus Beta
                // gives Alpha, Beta, Gamma.
                val newStateValues = state.analytic.values.toMutableList()
                newStateValues.add(newValue)
                val newState = state.copy(
                    fetchOperation = Operation.success(Unit),
                    analytic = state.analytic.copy(
                        values = newStateValues.sortedBy { it.name }
                    )
                )
                // Only the add-value dialog closes, so the select stays open with the enlarged
                // list and selectedValue unchanged.
                newState to setOf(
                    AnalyticSelectEffect.SendOutputEvent(
                        BookingFeatureApi.AnalyticSelectComponent.OutputEvent.UpdateCurrentAnalytic(
                            state.analytic,
                            state.initialValue,
                            state.initialValue
                        )
                    ),
                    AnalyticSelectEffect.CloseAddNewValue
                )
            }
        }
        // Sets the operation to success with no effect, ending a loading state without any result.
        AnalyticsSelectInternalMsg.CloseLoading -> state.copy(fetchOperation = Operation.success(Unit)) to emptySet()
    }
}

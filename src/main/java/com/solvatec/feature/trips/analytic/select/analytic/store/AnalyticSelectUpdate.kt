/*
 * Two reducers turn messages into a new AnalyticSelectState plus a set of effects, and neither
 * does any I/O itself. The external reducer handles user actions: navigation requests become
 * SendOutputEvent effects, query and selection changes only copy state, and adding or saving a
 * value marks the operation as preparing and emits an effect to do the work. The internal reducer
 * receives the results of that work and folds each one into failure with an error notification, or
 * success with follow-up effects. A preparing operation set here stays in place until the matching
 * Complete message replaces it.
 */
package com.solvatec.feature.trips.analytic.select.analytic.store

import com.solvatec.core.network.common.client.isFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.failure
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.success
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toEmpty
import com.solvatec.feature.trips.TripsFeatureScope.AnalyticSelect.AnalyticSelectOutputEvent
import com.solvatec.feature.trips.common.getErrorMessage
import io.github.quarito.keemun.core.Update

/**
 * Selection is kept only in state until OnSaveValue runs, so resetting and then saving sends no
 * value: with selectedValue = 5, OnResetValue sets it to null, and the next save emits a save
 * effect with valueId = null.
 */
internal val analyticSelectExternalUpdate =
  Update<AnalyticSelectState, AnalyticSelectExternalMsg, AnalyticSelectEffect> { msg, state ->
    when (msg) {
      is AnalyticSelectExternalMsg.OpenNewValue -> state to setOf(
        AnalyticSelectEffect.SendOutputEvent(AnalyticSelectOutputEvent.OpenNewAnalytic)
      )

      is AnalyticSelectExternalMsg.CloseSelect -> state to setOf(
        AnalyticSelectEffect.SendOutputEvent(AnalyticSelectOutputEvent.CloseAnalyticSelect)
      )

      is AnalyticSelectExternalMsg.CloseAddNewValue -> state to setOf(
        AnalyticSelectEffect.SendOutputEvent(AnalyticSelectOutputEvent.CloseNewAnalytic)
      )

      is AnalyticSelectExternalMsg.AddNewValue -> state.copy(
        operation = Operation.preparing(),
      ) to setOf(
        AnalyticSelectEffect.AddNewValue(
          analyticId = state.analyticId,
          value = msg.inputValue,
        )
      )

      is AnalyticSelectExternalMsg.ChangedQuery -> state.copy(
        searchQuery = msg.query,
      ) to setOf()

      is AnalyticSelectExternalMsg.OnResetValue -> state.copy(
        selectedValue = null,
      ) to setOf()

      is AnalyticSelectExternalMsg.OnSelectValue -> state.copy(
        selectedValue = msg.valueId,
      ) to setOf()

      is AnalyticSelectExternalMsg.Refresh -> state to setOf(
        AnalyticSelectEffect.UpdateAnalytics
      )

      is AnalyticSelectExternalMsg.OnSaveValue -> {
        // The operation stays preparing until CompleteSaveValue sets it to success or failure.
        val nextState = state.copy(
          operation = Operation.preparing(),
        )
        // This when has no else branch, so every subtype of SettingAnalyticPlace needs a branch
        // here; a service save also carries serviceId, while a trip save needs only tripId.
        val effect = when (val place = state.settingAnalyticPlace) {
          is SettingAnalyticPlace.Service -> AnalyticSelectEffect.SaveServiceValue(
            tripId = place.tripId,
            serviceId = place.serviceId,
            analyticId = state.analyticId,
            valueId = state.selectedValue,
          )

          is SettingAnalyticPlace.Trip -> AnalyticSelectEffect.SaveTripsValue(
            analyticId = state.analyticId,
            valueId = state.selectedValue,
            tripId = place.tripId,
          )
        }
        nextState to setOf(effect)
      }
    }
  }

/**
 * CompleteDeleteValue clears the selection only on success and keeps it on failure.
 * AnalyticsChanged refreshes the current analytic by matching analyticId in the loaded list, and
 * keeps the previous one if the list has not loaded or the id is missing. A successful save reads
 * tripId straight from settingAnalyticPlace for either place, and a successful add selects the new
 * value and reloads the list.
 */
val analyticSelectInternalUpdate =
  Update<AnalyticSelectState, AnalyticSelectInternalMsg, AnalyticSelectEffect> { msg, state ->
    when (msg) {
      is AnalyticSelectInternalMsg.CompleteAddNewValue -> msg.value.fold(
        leftTransform = {
          state.copy(
            operation = Operation.failure(Unit),
          ) to setOf(AnalyticSelectEffect.SendNotification(getErrorMessage()))
        },
        rightTransform = { selectAnalyticValue ->
          state.copy(
            selectedValue = selectAnalyticValue,
            operation = Operation.success(Unit),
          ) to setOf(
            AnalyticSelectEffect.UpdateAnalytics,
            AnalyticSelectEffect.SendOutputEvent(value = AnalyticSelectOutputEvent.CloseNewAnalytic),
          )
        }
      )

      is AnalyticSelectInternalMsg.CompleteDeleteValue -> state.copy(
        selectedValue = if (msg.value.isFailure()) state.selectedValue else null,
        operation = msg.value.toEmpty(),
      ) to setOf()

      is AnalyticSelectInternalMsg.CompleteSaveValue -> msg.value.fold(
        leftTransform = {
          state.copy(
            operation = Operation.failure(Unit),
          ) to setOf(AnalyticSelectEffect.SendNotification(getErrorMessage()))
        },
        rightTransform = {
          state.copy(
            operation = Operation.success(Unit),
          ) to setOf(
            AnalyticSelectEffect.SendOutputEvent(value = AnalyticSelectOutputEvent.CloseAnalyticSelect),
            AnalyticSelectEffect.UpdateDetails(tripId = state.settingAnalyticPlace.tripId),
          )
        },
      )

      is AnalyticSelectInternalMsg.AnalyticsChanged -> state.copy(
        analytic = msg.analytics.successOrNull?.find { it.id == state.analyticId } ?: state.analytic,
        analytics = msg.analytics,
      ) to setOf()
    }
  }

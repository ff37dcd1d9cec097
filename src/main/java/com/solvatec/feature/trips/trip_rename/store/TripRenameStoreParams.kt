/*
 * Builds the trip rename store: start creates or reuses the state, update routes the screen's
 * external messages and the effect results' internal messages, and one effect handler performs the
 * side effects. Saving sets the edit operation to Preparing and emits an edit effect. The handler
 * calls the trip API and dispatches the response back as an internal message. A Right response
 * then refreshes and closes through output events, and a Left response shows an error
 * notification.
 */
package com.solvatec.feature.trips.trip_rename.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.trips.TripSpec
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.toEmpty
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.TripsAnalytics
import com.solvatec.feature.trips.common.getErrorMessage
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.CoroutineScope

/**
 * tripId and name only seed a fresh state. The supplied handler is the store's sole effect
 * handler. A message that is neither external nor internal makes update throw.
 */
internal fun tripRenameStoreParams(
    tripId: Long,
    name: String,
    effectHandler: EffectHandler<in TripRenameEffect, out @JvmSuppressWildcards TripRenameInternalMsg>,
) = StoreParams<TripRenameState, TripRenameMsg, TripRenameEffect>(
    start = Start {
        // When start receives a non-null state, that state is kept and the given tripId and name
        // are ignored. A fresh state begins with isNameValid false, so saving stays unavailable
        // until a ValidateName message succeeds.
        val state = it ?: TripRenameState(
            tripId = tripId,
            name = name,
            isNameValid = false,
            editOperation = null,
        )
        // Starting issues no effects.
        state to emptySet()
    },
    update = Update<TripRenameState, TripRenameMsg, TripRenameEffect> { msg, state ->
        when (msg) {
            is TripRenameExternalMsg -> tripRenameExternalUpdate(msg, state)
            is TripRenameInternalMsg -> tripRenameInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)

/**
 * A name is valid only if it is not blank and differs from the stored name: with name "Rome",
 * "Paris" is valid, while "Rome" or "  " is not. SaveNewName stores the new name at once, before
 * the request finishes, and marks the edit Preparing.
 */
internal val tripRenameExternalUpdate = Update<TripRenameState, TripRenameExternalMsg, TripRenameEffect> { msg, state ->
    when (msg) {
        // Close leaves the state unchanged and only forwards a Close output event.
        TripRenameExternalMsg.Close -> state to setOf(
            TripRenameEffect.SendOutputEvent(
                event = TripsFeatureScope.TripRename.TripRenameOutputEvent.Close,
            ),
        )

        is TripRenameExternalMsg.ValidateName -> state.copy(
            isNameValid = msg.newName.isNotBlank() && msg.newName != state.name,
        ) to setOf()

        is TripRenameExternalMsg.SaveNewName -> state.copy(
            name = msg.newName,
            editOperation = Operation.Preparing,
        ) to setOfNotNull(
            TripRenameEffect.EditName(
                tripId = state.tripId,
                newName = msg.newName,
            ),
            TripRenameEffect.SendAnalytics(
                event = TripsAnalytics.ContextMenu.SaveRenameTrip,
            ),
        )
    }
}

/**
 * takeIf turns each unmatched effect into null, and setOfNotNull drops those nulls. A Right
 * response therefore yields UpdateTrips for this trip plus Close, and a Left response yields only
 * an error notification. editOperation becomes the response passed through toEmpty.
 */
internal val tripRenameInternalUpdate = Update<TripRenameState, TripRenameInternalMsg, TripRenameEffect> { msg, state ->
    when (msg) {
        is TripRenameInternalMsg.CompleteEditName -> state.copy(
            editOperation = msg.response.toEmpty(),
        ) to setOfNotNull(
            TripRenameEffect.SendOutputEvent(
                event = TripsFeatureScope.TripRename.TripRenameOutputEvent.UpdateTrips(tripId = state.tripId),
            )
                .takeIf { msg.response is Either.Right },
            TripRenameEffect.SendOutputEvent(
                event = TripsFeatureScope.TripRename.TripRenameOutputEvent.Close,
            )
                .takeIf { msg.response is Either.Right },
            TripRenameEffect.SendNotification(getErrorMessage())
                .takeIf { msg.response is Either.Left },
        )
    }
}

/**
 * Maps each effect to one call on the given services, or to one output event.
 */
internal fun tripRenameEffectHandler(
    tripSpec: TripSpec,
    inAppNotificationService: InAppNotificationService,
    analyticsService: AnalyticsService,
    output: (TripsFeatureScope.TripRename.TripRenameOutputEvent) -> Unit,
): EffectHandler<TripRenameEffect, TripRenameInternalMsg> = object : EffectHandler<TripRenameEffect, TripRenameInternalMsg> {
    override suspend fun invoke(
        scope: CoroutineScope,
        effect: TripRenameEffect,
        dispatch: Dispatch<TripRenameInternalMsg>,
    ) {
        when (effect) {
            is TripRenameEffect.EditName -> {
                // Suspends until the edit request returns its Either, then feeds it back to the
                // store as CompleteEditName.
                val response = tripSpec.editName(effect.tripId, effect.newName)
                dispatch(TripRenameInternalMsg.CompleteEditName(response))
            }

            is TripRenameEffect.SendOutputEvent -> output(effect.event)

            is TripRenameEffect.SendNotification -> inAppNotificationService.send(effect.message)

            is TripRenameEffect.SendAnalytics -> analyticsService.log(effect.event)
        }
    }
}

/*
 * Defines the state transitions for tag selection. User messages edit the selection or query, or
 * request effects. Internal messages bring the effect handler's results back into state. Saving
 * takes two steps: Save emits SaveTags, and the handler replies with CompletedSaveTags, whose
 * Either result decides between an error notification and closing the screen.
 */
package com.solvatec.feature.trips.analytic.select.tag.tag_select.store

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.failure
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.success
import com.solvatec.feature.trips.TripsFeatureScope.TagSelect.TagSelectOutputEvent
import com.solvatec.feature.trips.common.getErrorMessage
import com.solvatec.feature.trips.new_filter.filter.store.check
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

/**
 * SelectTag replaces the selection with state.selectedTagsIds.check(msg.id). ChangedQuery only
 * stores the text, because filtering happens in the view-state transform.
 */
internal val tagSelectExternalUpdate: Update<TagSelectState, TagSelectExternalMsg, TagSelectEffect> =
    Update { msg, state ->
        when (msg) {
            is TagSelectExternalMsg.SelectTag -> state.copy(selectedTagsIds = state.selectedTagsIds.check(msg.id)) to emptySet()
            is TagSelectExternalMsg.ChangedQuery -> state.copy(query = msg.query) to emptySet()
            TagSelectExternalMsg.AddTag -> state to setOf(TagSelectEffect.SendOutputEvent(TagSelectOutputEvent.AddTag))
            // The current selection is sent as it is, with no comparison against the initial tags
            // here.
            TagSelectExternalMsg.Save -> state to setOf(TagSelectEffect.SaveTags(state.serviceId, state.selectedTagsIds))
            // Setting tags to preparing first makes the view show Loading until UpdatedTags brings
            // the new result.
            TagSelectExternalMsg.Refresh -> state.copy(tags = Operation.preparing()) to setOf(TagSelectEffect.RefreshTags)
            // Reset empties the selection instead of restoring the initial tags, so with non-empty
            // initial tags the save button becomes enabled.
            TagSelectExternalMsg.Reset -> state.copy(selectedTagsIds = emptyList()) to emptySet()
            TagSelectExternalMsg.Close -> state to setOf(TagSelectEffect.SendOutputEvent(TagSelectOutputEvent.Close))
        }
    }

internal val tagSelectInternalUpdate: Update<TagSelectState, TagSelectInternalMsg, TagSelectEffect> =
    Update { msg, state ->
        when (msg) {
            is TagSelectInternalMsg.UpdatedTags -> state.copy(tags = msg.tags) to emptySet()
            is TagSelectInternalMsg.CompletedSaveTags -> if (msg.response is Either.Left) {
                // Any Left counts as failure whatever it holds: a generic error message is shown
                // and the screen stays open.
                state.copy(operation = Operation.failure(Unit)) to setOf(TagSelectEffect.SendNotification(getErrorMessage()))
            } else {
                // On success, Close and UpdateDetails(tripId) are emitted together in one set, and
                // the runtime decides how they run.
                state.copy(operation = Operation.success(Unit)) to setOf(
                    TagSelectEffect.SendOutputEvent(TagSelectOutputEvent.Close),
                    TagSelectEffect.UpdateDetails(state.tripId)
                )
            }
        }
    }

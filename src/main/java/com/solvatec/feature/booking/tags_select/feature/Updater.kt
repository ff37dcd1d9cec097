/*
 * Turns user actions (external messages) and the results of side effects (internal messages) into
 * a new TagsSelectState plus a set of effects to run. A request such as save, reset or add marks
 * fetchOperation as preparing and emits an effect. When that effect finishes, it comes back as a
 * matching Complete internal message, which sets the operation to success or failure. Tag
 * selection is toggled only in local state and reaches the outside only when SaveTags runs and its
 * completion emits UpdateCurrentTags.
 */
package com.solvatec.feature.booking.tags_select.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.failure
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.success
import com.solvatec.feature.booking.BookingFeatureApi

import io.github.quarito.keemun.core.Update

/**
 * Handles user actions; the three close and open messages below leave the state unchanged and only
 * emit their effect.
 */
internal val externalUpdater: Update<TagsSelectState, TagsSelectExternalMsg, TagsSelectEffect> = Update { external, state ->
    when (external) {
        TagsSelectExternalMsg.CloseAddNewTag -> state.transition(effects = setOf(TagsSelectEffect.CloseAddNewTag))
        TagsSelectExternalMsg.OpenNewTag -> state.transition(effects = setOf(TagsSelectEffect.OpenNewTag(state.serviceId)))
        TagsSelectExternalMsg.CloseSelect -> state.transition(effects = setOf(TagsSelectEffect.CloseSelect))
        // Reset, add and save each set fetchOperation to preparing, so the view shows Loading
        // until the matching Complete internal message arrives.
        TagsSelectExternalMsg.OnResetTags -> state.copy(fetchOperation = Operation.preparing())
            .transition(effects = setOf(TagsSelectEffect.ResetTags(state.serviceId)))
        is TagsSelectExternalMsg.AddNewTag -> state.copy(fetchOperation = Operation.preparing())
            .transition(effects = setOf(TagsSelectEffect.AddNewTag(external.inputTag)))
        is TagsSelectExternalMsg.SaveTags -> state.copy(fetchOperation = Operation.preparing())
            .transition(effects = setOf(TagsSelectEffect.SaveTags(state.serviceId, state.selectedTags)))
        is TagsSelectExternalMsg.SelectTag -> {
            // Toggle: deselect if already selected, otherwise select from the full tag list
            val tag = state.selectedTags.firstOrNull { it.id == external.value }
            // Toggles the tag: with tags [A(1), B(2)] and selected [A], SelectTag(2) gives [A, B],
            // while SelectTag(1) gives [B].
            val newState =
                if (tag == null) {
                    // external.value must be the id of a tag in state.tags, or first throws.
                    val tagNew = state.tags.first { it.id == external.value }
                    state.copy(selectedTags = state.selectedTags + tagNew)
                } else {
                    // List minus removes only the first element equal to tag.
                    state.copy(selectedTags = state.selectedTags - tag)
                }
            // No effect is emitted, so a selection change stays local until SaveTags.
            newState.transition()
        }
    }
}

/**
 * Folds each effect result: on the left, the operation becomes failure and ErrorEvent is emitted.
 * On the right, a save records selectedTags as initialTags and emits UpdateCurrentTags and
 * CloseSelect, a reset clears the selection and emits an empty list, an add closes the add-tag
 * screen and requests FetchTags, and a fetch replaces tags.
 */
internal val internalUpdater: Update<TagsSelectState, TagsSelectInternalMsg, TagsSelectEffect> = Update { internal, state ->
    when (internal) {
        is TagsSelectInternalMsg.CompleteSaveTags -> internal.value.fold(
            leftTransform = { state.copy(fetchOperation = Operation.failure(Unit)).transition(effects = setOf(TagsSelectEffect.ErrorEvent)) },
            rightTransform = {
                state.copy(
                    initialTags = state.selectedTags
                ).transition(
                    effects = setOf(
                        TagsSelectEffect.SendOutputEvent(value = BookingFeatureApi.TagsSelectComponent.OutputEvent.UpdateCurrentTags(state.selectedTags)),
                        TagsSelectEffect.CloseSelect,
                    )
                )
            }
        )
        is TagsSelectInternalMsg.CompleteResetTags -> internal.value.fold(
            leftTransform = { state.copy(fetchOperation = Operation.failure(Unit)).transition(effects = setOf(TagsSelectEffect.ErrorEvent)) },
            rightTransform = {
                state.copy(
                    selectedTags = emptyList(),
                    fetchOperation = Operation.success(Unit)
                ).transition(
                    effects = setOf(
                        TagsSelectEffect.SendOutputEvent(value = BookingFeatureApi.TagsSelectComponent.OutputEvent.UpdateCurrentTags(emptyList())),
                    )
                )
            }
        )
        is TagsSelectInternalMsg.CompleteAddNewTag -> internal.value.fold(
            leftTransform = { state.copy(fetchOperation = Operation.failure(Unit)).transition(effects = setOf(TagsSelectEffect.ErrorEvent)) },
            rightTransform = {
                state.copy(fetchOperation = Operation.success(Unit)).transition(
                    effects = setOf(TagsSelectEffect.CloseAddNewTag, TagsSelectEffect.FetchTags)
                )
            }
        )
        is TagsSelectInternalMsg.CompleteFetchTags -> internal.value.fold(
            leftTransform = { state.copy(fetchOperation = Operation.failure(Unit)).transition(effects = setOf(TagsSelectEffect.ErrorEvent)) },
            rightTransform = { dto ->
                state.copy(
                    tags = dto,
                    fetchOperation = Operation.success(Unit)
                ).transition()
            }
        )
    }
}

/**
 * The next state with the effects it asks for, in the form an Update returns.
 */
private fun <State, Effect> State.transition(effects: Set<Effect> = emptySet()): Pair<State, Set<Effect>> =
    this to effects

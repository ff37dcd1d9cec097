/*
 * Turns tag messages into a new state plus effects. User actions change the query or the selection
 * directly, while OnComplete, OnBack and OnRetry pass work to effects. The effect handler reports
 * fetched tags back through tagsInternalUpdate, which rebuilds both tag lists using the same
 * substring filter.
 */
package com.solvatec.feature.employees.tags.store

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.toEmpty
import io.github.quarito.keemun.core.Update

/**
 * Filtering always starts from allTags, not from visibleTags, so widening the query brings hidden
 * tags back.
 */
internal val tagsExternalUpdate = Update<TagsState, TagsExternalMsg, TagsEffect>{ message, state ->
    when (message) {
        is TagsExternalMsg.OnQueryChanged -> state.copy(
            query = message.query,
            visibleTags = state.allTags.filter { tag -> tag.value.contains(message.query) }
        ) to setOf()

        is TagsExternalMsg.OnTagClicked -> state.copy(
            selectedTagIds = when (message.tagId in state.selectedTagIds) {
                // Toggles membership. Clicking id 5 with {5, 7} selected leaves {7}, and clicking
                // 3 gives {5, 7, 3}.
                false -> state.selectedTagIds + message.tagId
                true -> state.selectedTagIds - message.tagId
            }
        ) to setOf()

        // Only tags present in allTags are reported, in allTags order, so selected ids missing
        // from the loaded list are dropped.
        TagsExternalMsg.OnComplete -> state to setOf(
            TagsEffect.SendOutputEvent(
                event = TagsOutputEvent.OnComplete(
                    tags = state.allTags.filter { tag -> tag.id in state.selectedTagIds }
                )
            )
        )

        // Only the selection is cleared; the query and the loaded lists stay.
        TagsExternalMsg.OnReset -> state.copy(
            selectedTagIds = emptySet(),
        ) to setOf()

        TagsExternalMsg.OnBack -> state to setOf(
            TagsEffect.SendOutputEvent(TagsOutputEvent.OnBack)
        )

        is TagsExternalMsg.OnRetry -> state.copy(
            swipeRefreshing = message.swipeRefresh
        ) to setOf(
            TagsEffect.ForceUpdateAccountTags
        )
    }
}

/**
 * Applies the outcome of a tag fetch reported by the effect handler.
 */
internal val tagsInternalUpdate = Update<TagsState, TagsInternalMsg, TagsEffect> { message, state ->
    when (message) {
        is TagsInternalMsg.OnTagsFetched -> {
            // Failure and Preparing both empty the lists, so a failed refresh clears tags shown
            // earlier.
            val tagList = when (message.tagOperation) {
                is Operation.Failure -> emptyList()
                is Operation.Preparing -> emptyList()
                is Operation.Success -> message.tagOperation.value
            }
            // Preparing keeps the refresh indicator as it is. visibleTags is the full list
            // filtered by the current query, so it matches the search field.
            state.copy(
                swipeRefreshing = when (message.tagOperation) {
                    is Operation.Failure -> false
                    is Operation.Preparing -> state.swipeRefreshing
                    is Operation.Success -> false
                },
                tagOperation = message.tagOperation.toEmpty(),
                allTags = tagList,
                visibleTags = tagList.filter { tag -> tag.value.contains(state.query) }
            ) to setOf()
        }
    }
}

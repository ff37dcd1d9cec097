/*
 * Wires the tags store together. Start builds or restores the state and always requests
 * ObserveAccountTags. Update sends external and internal messages to their reducers, and the
 * single injected effect handler runs the effects.
 */
package com.solvatec.feature.employees.tags.store

import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * A restored non-null state is kept as it is, so selectedTagIds only seeds a fresh state, with its
 * hash stored next to it. Messages of any other type throw.
 */
internal fun tagsStoreParams(
    effectHandler: EffectHandler<TagsEffect, TagsInternalMsg>,
    selectedTagIds: Set<Long>,
): StoreParams<TagsState, TagsMsg, TagsEffect> = StoreParams(
    start = Start { state ->
        (state ?: TagsState(
            swipeRefreshing = false,
            query = "",
            selectedTagIds = selectedTagIds,
            initialSelectedTagIdsHashCode = selectedTagIds.hashCode(),
            tagOperation = Operation.Preparing,
            allTags = emptyList(),
            visibleTags = emptyList(),
        )) to setOf(TagsEffect.ObserveAccountTags)
    },
    update = Update { message, state ->
        when (message) {
            is TagsExternalMsg -> tagsExternalUpdate(message, state)
            is TagsInternalMsg -> tagsInternalUpdate(message, state)
            else -> error("Unknown type $message")
        }
    },
    effectHandler = setOf(effectHandler),
)

/*
 * Maps TagsSelectState to what the screen shows: Loading while fetchOperation is preparing,
 * otherwise the tag list with check marks and flags for the select button and search.
 */
package com.solvatec.feature.booking.tags_select.feature

import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.isPreparing

import io.github.quarito.keemun.core.StateTransform

import stg.design.components.components.search.SearchAreaItem
import stg.presentation.business.Checkable

/**
 * Search is shown only above this count, so 8 tags show it and 7 do not.
 */
private const val MIN_SEARCH_VISIBLE_COUNT = 7

internal fun tagsSelectStateTransform(): StateTransform<TagsSelectState, TagsSelectViewState> = StateTransform { state ->
    when (state.fetchOperation.isPreparing) {
        true -> TagsSelectViewState.Loading
        // The button is enabled when the selection differs from the last saved one, and order
        // counts: starting from [A, B], deselecting and reselecting A gives [B, A] and keeps it
        // enabled.
        false -> TagsSelectViewState.Success(
            tags = parseTags(tags = state.tags, selectedTags = state.selectedTags),
            selectButtonEnable = state.initialTags != state.selectedTags,
            isVisibleSearch = state.tags.size > MIN_SEARCH_VISIBLE_COUNT
        )
    }
}

/**
 * A tag is checked when an equal TagDto is in selectedTags, and the result is sorted by its
 * displayed title.
 */
private fun parseTags(tags: List<TagDto>, selectedTags: List<TagDto>): List<Checkable<Pair<Long, SearchAreaItem>>> =
    tags.map { entry ->
        if(selectedTags.contains(entry))
            Checkable.Checked(entry.id to SearchAreaItem(entry.value, null))
        else
            Checkable.Unchecked(entry.id to SearchAreaItem(entry.value, null))
    }.sortedBy { it.value.second.title }

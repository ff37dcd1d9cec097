/*
 * Maps store state to what the screen renders. The tags Operation chooses Loading, Failure or
 * Success. For Success, the list is filtered by the query and each tag is marked checked if its id
 * is selected, with flags for the save button and the search field.
 */
package com.solvatec.feature.trips.analytic.select.tag.tag_select.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.business.Checkable

/**
 * The search field appears only when the unfiltered list has more than this many tags: 8 tags show
 * it, 7 do not.
 */
private const val MIN_SEARCH_VISIBLE_COUNT = 7

sealed class TagSelectViewState {
    data object Loading : TagSelectViewState()
    data class Failure(val error: NetworkFailure) : TagSelectViewState()

    data class Success(
        val tags: List<Checkable<Tag>>,
        val selectButtonEnable: Boolean,
        val isVisibleSearch: Boolean,
        val query: String,
    ) : TagSelectViewState() {

        data class Tag(
            val id: Long,
            val name: String
        )
    }
}

internal fun tagSelectStateTransform(): StateTransform<TagSelectState, TagSelectViewState> =
    object : StateTransform<TagSelectState, TagSelectViewState> {

        // Filtering is a case-sensitive substring match on the name, and a blank or spaces-only
        // query shows every tag. isVisibleSearch counts the full list, so the field stays visible
        // while a query narrows the results. selectButtonEnable uses list equality, which depends
        // on order, so the same ids in a different order count as changed.
        override suspend fun invoke(state: TagSelectState): TagSelectViewState = when (val operation = state.tags) {
            is Operation.Failure -> TagSelectViewState.Failure(operation.value)
            Operation.Preparing -> TagSelectViewState.Loading
            is Operation.Success -> TagSelectViewState.Success(
                tags = operation.value
                    .filter { state.query.isBlank() || it.value.contains(state.query) }
                    .map { dto ->
                        TagSelectViewState.Success.Tag(dto.id, dto.value).let { tag ->
                            if (tag.id in state.selectedTagsIds) Checkable.Checked(tag) else Checkable.Unchecked(tag)
                        }
                    },
                query = state.query,
                selectButtonEnable = state.initialTagsIds != state.selectedTagsIds,
                isVisibleSearch = operation.value.size > MIN_SEARCH_VISIBLE_COUNT,
            )
        }
    }

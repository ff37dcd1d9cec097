/*
 * Turns a TagsState into a TagsViewState for the tags screen. A successful tag operation becomes a
 * list of visible tags marked by selection. A failure becomes a localized title and description
 * picked by failure kind, and a preparing operation becomes loading. The returned transform
 * remembers the last content it built and hands that back while a swipe refresh runs, so the
 * earlier list or failure stays on screen during the refresh.
 */
package com.solvatec.feature.employees.tags.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.R
import com.solvatec.core.presentation.business.Selectable
import com.solvatec.feature.employees.tags.store.TagsViewState.Content

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.resource.ResourceManager

public fun tagsStateTransform(
    resourceManager: ResourceManager,
): StateTransform<TagsState, TagsViewState> =
    object : StateTransform<TagsState, TagsViewState> {
        // Shared by every invoke on this one transform instance; each call to tagsStateTransform
        // starts again from null.
        var previousContent: Content? = null

        override suspend fun invoke(state: TagsState): TagsViewState {
            // Only set when the content is rebuilt from a successful operation
            var completeButtonVisible = false
            // Lazy so the when, and its write to completeButtonVisible, runs only when cached
            // content is not reused; when the cache is used, the button stays hidden for that
            // state.
            val content by lazy {
                when (val tagOperation = state.tagOperation) {
                    is Operation.Success -> {
                        val selectedTagIds = state.selectedTagIds
                        // Visible only when the hash of the current selection differs from the
                        // hash stored for the initial selection, so picking the original set again
                        // hides the button.
                        completeButtonVisible = selectedTagIds.hashCode() != state.initialSelectedTagIdsHashCode
                        val tags = state.visibleTags
                            .map { tag ->
                                Selectable(
                                    selected = tag.id in selectedTagIds,
                                    value = tag,
                                )
                            }
                        Content.Success(tags)
                    }

                    is Operation.Failure -> when (tagOperation.value) {
                        // A missing connection gets its own title and description; every other
                        // failure value falls back to the generic loading-failed pair, which is
                        // destructured just below.
                        NetworkFailure.NO_CONNECTION -> resourceManager.strings(R.string.no_connection_title, R.string.no_connection_description)
                        else -> resourceManager.strings(R.string.loading_failed_title, R.string.loading_failed_description)
                    }
                        .let { (title, description) -> Content.Failure(title = title, description = description) }

                    is Operation.Preparing -> Content.Loading
                }
            }

            // While swipe-refreshing, keep showing the last built content
            val viewContent = if (state.swipeRefreshing && previousContent != null) previousContent!! else content
                .also { previousContent = it }

            return TagsViewState(
                swipeRefreshing = state.swipeRefreshing,
                query = state.query,
                completeButtonVisible = completeButtonVisible,
                content = viewContent,
            )
        }
    }

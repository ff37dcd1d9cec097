/*
 * Holds the serializable state for picking tags: the loading status, the search query, the full
 * tag list and its query-filtered subset, and the selected tag ids.
 */
package com.solvatec.feature.employees.tags.store

import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable

@Serializable
data class TagsState(
    val swipeRefreshing: Boolean,
    val query: String,
    val selectedTagIds: Set<Long>,
    val initialSelectedTagIdsHashCode: Int,
    val tagOperation: Operation<NetworkFailure, Unit>,
    val allTags: List<TagDto>,
    val visibleTags: List<TagDto>,
)

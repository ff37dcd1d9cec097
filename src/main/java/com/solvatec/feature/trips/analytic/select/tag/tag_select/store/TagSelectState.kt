/*
 * Holds tag-selection state. Only serviceId, selectedTagsIds, query and tripId are serialized, and
 * the transient fields reset to their defaults on restore.
 */
package com.solvatec.feature.trips.analytic.select.tag.tag_select.store

import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@[Serializable]
data class TagSelectState(
    val serviceId: Long,
    @Transient
    val initialTagsIds: List<Long> = emptyList(),
    val selectedTagsIds: List<Long>,
    val query: String,
    val tripId: Long,
    @Transient
    val tags: Operation<NetworkFailure, List<TagDto>> = Operation.preparing(),
    @Transient
    val operation: Operation<Unit, Unit>? = null,
)

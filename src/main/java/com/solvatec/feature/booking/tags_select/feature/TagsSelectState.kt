/*
 * Serializable tag selection state for one service, keeping the starting and current choices
 * apart, along with fetch progress.
 */
package com.solvatec.feature.booking.tags_select.feature

import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TagsSelectState(
    val serviceId: Long,
    @Transient val tags: List<TagDto> = emptyList(),
    val initialTags: List<TagDto>,
    val selectedTags: List<TagDto>,
    val fetchOperation: Operation<Unit, Unit>,
)

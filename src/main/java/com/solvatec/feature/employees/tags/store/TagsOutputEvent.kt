/*
 * Events that a SendOutputEvent effect passes to the output lambda for the parent.
 */
package com.solvatec.feature.employees.tags.store

import com.solvatec.core.network.specs.tags.dto.TagDto

sealed class TagsOutputEvent {
    data class OnComplete(val tags: List<TagDto>) : TagsOutputEvent()
    data object OnBack : TagsOutputEvent()
}

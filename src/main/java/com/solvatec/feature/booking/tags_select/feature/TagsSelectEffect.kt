/*
 * Declares the side effects the tags-select feature can request: fetching, saving and resetting
 * tags, opening or closing the select and new-tag screens, signalling an error and passing on an
 * output event. Each case carries only the data it needs, mostly a service id.
 */
package com.solvatec.feature.booking.tags_select.feature

import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.feature.booking.BookingFeatureApi

sealed class TagsSelectEffect {
    data object FetchTags : TagsSelectEffect()

    data object CloseSelect : TagsSelectEffect()

    data object CloseAddNewTag : TagsSelectEffect()

    data object ErrorEvent : TagsSelectEffect()

    data class OpenNewTag(val serviceId: Long) : TagsSelectEffect()

    data class AddNewTag(val tag: String) : TagsSelectEffect()

    data class ResetTags(val serviceId: Long) : TagsSelectEffect()

    data class SaveTags(val serviceId: Long, val tags: List<TagDto>) : TagsSelectEffect()

    /**
     * Wraps an output event of BookingFeatureApi.TagsSelectComponent as an effect.
     */
    data class SendOutputEvent(val value: BookingFeatureApi.TagsSelectComponent.OutputEvent) : TagsSelectEffect()
}

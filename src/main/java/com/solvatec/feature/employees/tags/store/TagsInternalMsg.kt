package com.solvatec.feature.employees.tags.store

import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

/**
 * Tags internal messages.
 * Represent results of [TagsEffect] that are dispatched back to the store.
 */
internal sealed class TagsInternalMsg : TagsMsg {
    /**
     * Dispatched on every emission of the observed account tags store, so it may arrive many
     * times.
     */
    data class OnTagsFetched(
        val tagOperation: Operation<NetworkFailure, List<TagDto>>
    ) : TagsInternalMsg()
}

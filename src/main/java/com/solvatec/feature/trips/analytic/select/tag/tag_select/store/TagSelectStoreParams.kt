/*
 * Builds the tag-selection store configuration. The start step either restores a saved state or
 * creates a new one, and both paths request ObserveTags so the tag list gets loaded. Incoming
 * messages are routed to the external or internal update by their type. The caller's single effect
 * handler runs the effects and answers with internal messages.
 */
package com.solvatec.feature.trips.analytic.select.tag.tag_select.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun tagSelectStoreParams(
    initialTags: List<Long>,
    serviceId: Long,
    tripId: Long,
    effectHandler: EffectHandler<TagSelectEffect, TagSelectInternalMsg>,
): StoreParams<TagSelectState, TagSelectMsg, TagSelectEffect> = StoreParams(
    start = Start { state ->
        if (state != null) {
            // On restore, only initialTagsIds is replaced, so the earlier selection, query and
            // loaded tags survive, and the save button now compares against the new initial list.
            state.copy(initialTagsIds = initialTags) to setOf(TagSelectEffect.ObserveTags)
        } else {
            // A new state starts with the selection equal to the initial tags, so the save button
            // stays disabled until the selection changes.
            TagSelectState(
                serviceId = serviceId,
                initialTagsIds = initialTags,
                selectedTagsIds = initialTags,
                query = "",
                tripId = tripId
            ) to setOf(TagSelectEffect.ObserveTags)
        }
    },
    update = Update { msg, state ->
        when (msg) {
            is TagSelectExternalMsg -> tagSelectExternalUpdate(msg, state)
            is TagSelectInternalMsg -> tagSelectInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)

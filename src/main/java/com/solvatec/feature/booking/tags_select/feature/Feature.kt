/*
 * Assembles the store parameters for tag selection: a start step, an updater that splits messages
 * by kind, and the given effect handler. On a fresh start, the state holds the initial tags as
 * both initialTags and selectedTags, an empty fetched list, and a preparing fetch operation. A
 * restored state is reused as it is. Either way, FetchTags is issued, so the tags are reloaded on
 * every start.
 */
package com.solvatec.feature.booking.tags_select.feature

import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

@Suppress("FunctionName")
internal fun tagsSelectFeatureParams(
    initialTags: List<TagDto>,
    serviceId: Long,
    effectHandler: EffectHandler<TagsSelectEffect, TagsSelectInternalMsg>,
): StoreParams<TagsSelectState, TagsSelectMsg, TagsSelectEffect> = StoreParams(
    start = Start { state ->
        (state ?: TagsSelectState(
            serviceId = serviceId,
            initialTags = initialTags,
            tags = emptyList(),
            selectedTags = initialTags,
            fetchOperation = Operation.preparing(),
        )) to setOf(TagsSelectEffect.FetchTags)
    },
    // Routes each message to the updater of its kind.
    update = Update { msg, state ->
        when (msg) {
            is TagsSelectExternalMsg -> externalUpdater.invoke(msg, state)
            is TagsSelectInternalMsg -> internalUpdater.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)

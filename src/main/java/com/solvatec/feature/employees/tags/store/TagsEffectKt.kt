@file:JvmName("TagsEffectKt")

package com.solvatec.feature.employees.tags.store

import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope
import today.solvatec.core.entity_store.stores.AccountTagsStore

/**
 * Factory-function that creates effect handler for [TagsEffect] effects
 * and passes processed effects back as [TagsInternalMsg] messages.
 *
 * @param accountTagsStore Store of the account tags.
 * @param output A lambda function for transmitting events to the parent component.
 * @return Executor that runs side effects.
 */
internal fun tagsEffectHandler(
    accountTagsStore: AccountTagsStore,
    output: (output: TagsOutputEvent) -> Unit,
): EffectHandler<TagsEffect, TagsInternalMsg> = EffectHandler { _, effect, dispatch ->
    // 1. Switching on the types of actions declared in TagsEffect.
    when (effect) {
        // 2. Effects between component
        is TagsEffect.SendOutputEvent -> output(effect.event)
        // 3. Effects to data layer
        is TagsEffect.ObserveAccountTags -> accountTagsStore
            .observe()
            .collect { operation ->
                dispatch(TagsInternalMsg.OnTagsFetched(operation))
            }

        is TagsEffect.ForceUpdateAccountTags -> accountTagsStore.forceUpdate()
    }
}

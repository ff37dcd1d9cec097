/*
 * Maps each TagSelectEffect to work on the injected services. ObserveTags forwards every tag list
 * from accountTagsStore as UpdatedTags. SaveTags sends the ids and dispatches CompletedSaveTags.
 * Every other case only calls one dependency.
 */
@file:JvmName("TagSelectEffectKt")

package com.solvatec.feature.trips.analytic.select.tag.tag_select.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.tags.TagsSpec
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.store.DetailTripStore
import io.github.quarito.keemun.core.EffectHandler
import today.solvatec.core.entity_store.stores.AccountTagsStore

internal fun tagSelectEffectHandler(
    tagsSpec: TagsSpec,
    inAppNotificationService: InAppNotificationService,
    accountTagsStore: AccountTagsStore,
    detailsTripStore: DetailTripStore,
    output: (TripsFeatureScope.TagSelect.TagSelectOutputEvent) -> Unit
): EffectHandler<TagSelectEffect, TagSelectInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        // The when lists every subclass of the sealed class, so adding an effect without a branch
        // here fails to compile.
        TagSelectEffect.ObserveTags -> {
            // Never completes: the store's state flow is collected until the scope is cancelled
            accountTagsStore.observe().collect { tags ->
                dispatch(TagSelectInternalMsg.UpdatedTags(tags))
            }
        }

        is TagSelectEffect.SendOutputEvent -> output(effect.event)

        is TagSelectEffect.SaveTags -> {
            val result = tagsSpec.addByTripId(effect.serviceId, effect.tags)
            // The call's return value is put into the message unchanged, so the reducer decides
            // how to handle the outcome.
            dispatch(TagSelectInternalMsg.CompletedSaveTags(result))
        }

        is TagSelectEffect.SendNotification -> {
            inAppNotificationService.send(effect.message)
        }

        is TagSelectEffect.UpdateDetails -> {
            detailsTripStore.refresh(effect.id)
        }

        // No message is dispatched here; reloaded tags reach the store only through a running
        // ObserveTags collection.
        TagSelectEffect.RefreshTags -> accountTagsStore.forceUpdate()
    }
}

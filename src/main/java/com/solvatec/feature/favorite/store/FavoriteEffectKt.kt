/*
 * Builds the handler that runs each FavoriteEffect. Calls on FavoriteSpec finish before their
 * result is dispatched back as a FavoriteInternalMsg, while output, notification and analytic
 * effects go straight to their receivers and dispatch nothing.
 */
@file:JvmName("FavoriteEffectKt")

package com.solvatec.feature.favorite.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.favorite.FavoriteSpec
import com.solvatec.feature.favorite.FavoriteFeatureApi
import io.github.quarito.keemun.core.EffectHandler

/**
 * The add response is paired with the id from the effect's item, and the delete result with the id
 * passed in, so each reply message names the item the request was made for.
 */
internal fun favoriteEffectHandler(
    inAppNotificationService: InAppNotificationService,
    favorite: FavoriteSpec,
    analyticsService: AnalyticsService,
    outputEvent: (FavoriteFeatureApi.FavoriteFeature.FavoriteOutputEvent) -> Unit
) = EffectHandler<FavoriteEffect, FavoriteInternalMsg> { _, effect, dispatch ->
    when(effect) {
        is FavoriteEffect.SendOutputEvent -> outputEvent(effect.value)
        // GetFavorite is a data object, so it is matched by equality rather than by an is check.
        FavoriteEffect.GetFavorite -> dispatch(FavoriteInternalMsg.GetFavoriteCompleted(favorite.getAll()))
        is FavoriteEffect.AddItem -> dispatch(FavoriteInternalMsg.ItemAdded(
            response = favorite.add(
                type = effect.item.type,
                item = effect.item.item
            ),
            id = effect.item.id
        ))
        is FavoriteEffect.DeleteItem -> dispatch(FavoriteInternalMsg.ItemDeleted(favorite.delete(effect.id), effect.id))
        is FavoriteEffect.SendNotification -> inAppNotificationService.send(effect.notification)
        is FavoriteEffect.SendAnalytic -> analyticsService.log(effect.event)
    }
}

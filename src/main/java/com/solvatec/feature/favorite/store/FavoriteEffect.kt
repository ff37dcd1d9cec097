/*
 * Lists the side effects the favourites store can request: loading all favourites, adding or
 * deleting one item, and forwarding an output event, an in-app notification or an analytic event,
 * each carried out by favoriteEffectHandler.
 */
package com.solvatec.feature.favorite.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.favorite.FavoriteResponseItem
import com.solvatec.feature.favorite.FavoriteAnalytics
import com.solvatec.feature.favorite.FavoriteFeatureApi

sealed class FavoriteEffect {
    data object GetFavorite : FavoriteEffect()
    data class AddItem(val item: FavoriteResponseItem) : FavoriteEffect()
    data class DeleteItem(val id: String) : FavoriteEffect()
    data class SendOutputEvent(val value: FavoriteFeatureApi.FavoriteFeature.FavoriteOutputEvent) : FavoriteEffect()
    data class SendNotification(val notification: InAppNotificationService.Message) : FavoriteEffect()
    data class SendAnalytic(val event: FavoriteAnalytics) : FavoriteEffect()
}

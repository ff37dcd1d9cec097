/*
 * Lists the side effects the tag selection store can request. tagSelectEffectHandler runs each one
 * and may dispatch internal messages back.
 */
package com.solvatec.feature.trips.analytic.select.tag.tag_select.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.feature.trips.TripsFeatureScope

internal sealed class TagSelectEffect {
    data object ObserveTags : TagSelectEffect()
    data object RefreshTags : TagSelectEffect()
    data class SendOutputEvent(val event: TripsFeatureScope.TagSelect.TagSelectOutputEvent) : TagSelectEffect()
    data class SendNotification(val message: InAppNotificationService.Message) : TagSelectEffect()
    /**
     * serviceId is passed to tagsSpec.addByTripId as the trip id.
     */
    data class SaveTags(val serviceId: Long, val tags: List<Long>) : TagSelectEffect()
    data class UpdateDetails(val id: Long) : TagSelectEffect()
}

/*
 * Sealed set of side-effect requests for tag creation: emit an output event, show an in-app
 * notification, create a tag with a given name, or refresh tags.
 */
package com.solvatec.feature.trips.analytic.select.tag.new_tag.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.feature.trips.TripsFeatureScope

internal sealed class CreateTagEffect {

    data class SendOutputEvent(
        val event: TripsFeatureScope.CreateTag.CreateTagOutputEvent,
    ) : CreateTagEffect()

    data class SendNotification(
        val event: InAppNotificationService.Message,
    ) : CreateTagEffect()

    data class CreateTag(
        val name: String,
    ) : CreateTagEffect()

    data object RefreshTags : CreateTagEffect()
}

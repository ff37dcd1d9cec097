/*
 * Defines the closed set of effects the search feature can emit: a notification with a title id
 * and type, route and input-event triggers without payload, a cart request, and forwarding of
 * output and analytic events.
 */
package com.solvatec.feature.aeroexpress_search.internal.search.feature

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressToCartBody
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

sealed class SearchEffect {
    data class ShowInAppNotification(
        val titleId: Int,
        val notificationType: SolvatecSnackbarLayout.NotificationType,
    ) : SearchEffect()

    object Routes : SearchEffect()
    object ObserveInputEvent : SearchEffect()
    /**
     * Holds a list of cart bodies, so one effect can carry several items at once.
     */
    data class SearchToCart(val body: List<AeroexpressToCartBody>) : SearchEffect()
    data class SendOutputEvent(val event: SearchOutputEvent) : SearchEffect()
    data class SendAnalyticEvent(val event: AnalyticEvent) : SearchEffect()
}

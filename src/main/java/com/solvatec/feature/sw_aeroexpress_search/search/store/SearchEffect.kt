/*
 * Lists the side effects the search store can request, and runs them. Network calls go through
 * AeroexpressSpec and return to the store as SearchInternalMsg through dispatch. ObserveInputEvent
 * bridges the external input flow into the store. The output, analytics and in-app notification
 * effects are fire-and-forget and dispatch nothing.
 */
package com.solvatec.feature.sw_aeroexpress_search.search.store

import androidx.annotation.StringRes
import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressToCartBody
import com.solvatec.core.network.specs.aeroexpress.bodyes.NewAeroexpressPricingBody
import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.aeroexpress.AeroexpressSpec
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

sealed class SearchEffect {

    /**
     * Carries no data. Once started, its handler keeps collecting input events until its coroutine
     * is cancelled.
     */
    data object ObserveInputEvent: SearchEffect()

    data class SendAnalyticEvent(val event: AnalyticEvent): SearchEffect()
    data class SendOutputEvent(val event: SearchOutputEvent): SearchEffect()
    data class SearchTickets(val body: NewAeroexpressPricingBody): SearchEffect()
    data class SearchToCart(val body: AeroexpressToCartBody): SearchEffect()
    /**
     * titleId must be a string resource, and the snackbar type is passed through unchanged.
     */
    data class ShowInAppNotification(
            @StringRes val titleId: Int,
            val notificationType: SolvatecSnackbarLayout.NotificationType
    ) : SearchEffect()
}

internal fun searchEffectHandler(
    searchService: AeroexpressSpec,
    analyticsService: AnalyticsService,
    input: SharedFlow<SearchInputEvent>,
    output: (SearchOutputEvent) -> Unit,
    inAppNotificationService: InAppNotificationService,
) = EffectHandler<SearchEffect, SearchInternalMsg> { effect, dispatch ->
    when (effect) {
        is SearchEffect.SearchTickets -> {
            // The pricing result is handed back unchanged, so handling it is left to whatever
            // processes SearchInternalMsg.Pricing.
            val pricing = searchService.newPricing(effect.body)
            dispatch(SearchInternalMsg.Pricing(pricing))
        }

        is SearchEffect.SearchToCart -> {
            val response = searchService.toCart(effect.body)
            dispatch(SearchInternalMsg.ToCartResponse(response))
        }

        is SearchEffect.ObserveInputEvent -> {
            // Collecting a SharedFlow never completes normally, so this branch stays suspended for
            // as long as the effect runs. It sees only events emitted after subscription, plus any
            // that the flow replays.
            input.collect { event ->
                when (event) {
                    is SearchInputEvent.InputToCart -> {
                        // Sends the cart request back into the store as an internal message rather
                        // than calling toCart here.
                        dispatch(SearchInternalMsg.ToCartRequest(event.body))
                    }
                }
            }
        }

        is SearchEffect.SendOutputEvent -> {
            output(effect.event)
        }

        is SearchEffect.SendAnalyticEvent -> {
            analyticsService.log(effect.event)
        }

        is SearchEffect.ShowInAppNotification -> {
            inAppNotificationService.send(
                InAppNotificationService.Message(
                    titleId = effect.titleId,
                    notificationType = effect.notificationType,
                )
            )
        }
    }
}

/*
 * Carries out the search feature's side effects by calling the network spec, analytics or
 * notification service, and sends results back to the update step as messages through dispatch.
 * ObserveInputEvent collects the shared input flow for as long as that effect runs. Each input
 * event is turned into an internal or external message, so outside callers drive the feature
 * through the same update path as the screen. Output events go straight to the output callback.
 */
package com.solvatec.feature.aeroexpress_search.internal.search.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.aeroexpress.AeroexpressSpec
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.SharedFlow

/**
 * Обработчик побочных эффектов Search Feature.
 */
internal fun searchEffectHandler(
    searchService: AeroexpressSpec,
    analyticsService: AnalyticsService,
    inAppNotificationService: InAppNotificationService,
    input: SharedFlow<SearchInputEvent>,
    output: (SearchOutputEvent) -> Unit,
) = EffectHandler<SearchEffect, SearchMsg> { scope, effect, dispatch ->
    when (effect) {
        is SearchEffect.ObserveInputEvent -> input.collect { event ->
            when (event) {
                is SearchInputEvent.InputResultOperation -> dispatch(SearchInternalMsg.ShowResultOperation(event.value))
                is SearchInputEvent.InputSelectOutDate -> dispatch(SearchExternalMsg.SelectOutDate(event.date))
                is SearchInputEvent.InputSelectEmployeesCount -> dispatch(SearchExternalMsg.SelectEmployeesCount(event.count))
                is SearchInputEvent.InputSelectInDate -> dispatch(SearchExternalMsg.SelectInDate(event.date))
                is SearchInputEvent.InputSelectTariffType -> dispatch(SearchExternalMsg.SelectTariffType(event.tariff))
                is SearchInputEvent.InputSelectRoute -> dispatch(SearchExternalMsg.SelectRoute(event.route))
                is SearchInputEvent.InputToCart -> dispatch(SearchInternalMsg.ToCartRequest(event.body))
            }
        }

        is SearchEffect.Routes -> {
            // The value returned by routes() is wrapped unchanged in RoutesResponse, so the
            // updater decides how to read it.
            dispatch(SearchInternalMsg.RoutesResponse(searchService.routes()))
        }

        is SearchEffect.SearchToCart ->  {
            // toCart runs through body's own map, and the mapped value is dispatched as a whole.
            // The response therefore keeps the same wrapper shape as the request body.
            val result = effect.body.map { searchService.toCart(it) }
            dispatch(SearchInternalMsg.ToCartResponse(result))
        }

        is SearchEffect.SendOutputEvent -> output(effect.event)

        is SearchEffect.ShowInAppNotification -> {
            // Notifications from this feature carry only a title resource and a type.
            inAppNotificationService.send(
                InAppNotificationService.Message(
                    titleId = effect.titleId,
                    notificationType = effect.notificationType,
                )
            )
        }

        is SearchEffect.SendAnalyticEvent -> {
            // Logging yields no message, so state stays unchanged.
            analyticsService.log(effect.event)
        }
    }
}

/*
 * Builds the effect handler for the analytics selection screen. It turns each AnalyticSelectEffect
 * into an analytics or cart network call, a navigation callback, an in-app notification or an
 * output event. Network results go back into the store as AnalyticsSelectInternalMsg values. The
 * callbacks that close a screen are followed by CloseLoading, so the loading indicator is cleared
 * by the reducer.
 */
package com.solvatec.feature.booking.analytics_select.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.analytics.AnalyticsSpec
import com.solvatec.core.network.specs.analytics.bodyes.ValueBody
import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R

import io.github.quarito.keemun.core.EffectHandler

import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * The callbacks are passed in from outside, so this handler does not navigate on its own. Only the
 * cart-level save path asks for a cart refresh.
 */
@Suppress("LongParameterList")
internal fun analyticEffectHandler(
    cartSpec: CartSpec,
    analyticsSpec: AnalyticsSpec,
    inAppNotificationService: InAppNotificationService,
    onCloseAddNewValue: () -> Unit,
    onCloseSelect: () -> Unit,
    onOpenNewValue: (Long) -> Unit,
    updateCart: () -> Unit,
    output: (BookingFeatureApi.AnalyticSelectComponent.OutputEvent) -> Unit,
) = EffectHandler<AnalyticSelectEffect, AnalyticsSelectInternalMsg> { effect, dispatch ->
    when (effect) {
        is AnalyticSelectEffect.AddNewValue -> {
            // The raw result goes back together with the typed name, so the reducer gets both the
            // outcome and the text the user entered.
            val result = analyticsSpec.addAnalyticsValue(
                analyticsId = effect.analyticId,
                body = ValueBody(name = effect.value),
            )
            dispatch(AnalyticsSelectInternalMsg.CompleteAddNewValue(result, effect.value))
        }

        // The screen is closed first, and then the loading flag is reset through the store.
        AnalyticSelectEffect.CloseAddNewValue -> {
            onCloseAddNewValue()
            dispatch(AnalyticsSelectInternalMsg.CloseLoading)
        }

        AnalyticSelectEffect.CloseSelect -> {
            onCloseSelect()
            dispatch(AnalyticsSelectInternalMsg.CloseLoading)
        }

        // Shows an error snackbar and dispatches nothing, so the state stays as it is.
        AnalyticSelectEffect.ErrorEvent -> inAppNotificationService.send(
            message = InAppNotificationService.Message(
                titleId = R.string.sw_booking_delete_employee_error,
                notificationType = SolvatecSnackbarLayout.NotificationType.Error,
            ),
        )

        is AnalyticSelectEffect.OpenNewValue -> onOpenNewValue(effect.serviceId)

        is AnalyticSelectEffect.SaveValue -> {
            // A null valueId means the selection was cleared, so the value is deleted from the
            // cart item instead of being added.
            if (effect.valueId == null) {
                val result = cartSpec.deleteAnalyticValue(
                    cartItemId = effect.serviceId,
                    analyticsValueId = effect.analyticId,
                )
                dispatch(AnalyticsSelectInternalMsg.CompleteDeleteValue(result))
            } else {
                val result = cartSpec.addAnalyticValue(
                    cartItemId = effect.serviceId,
                    analyticsValueId = effect.valueId,
                )
                // valueId is non-null here because of the smart cast from the check above. It is
                // sent along so the reducer knows which value was saved.
                dispatch(AnalyticsSelectInternalMsg.CompleteSaveValue(effect.valueId, result))
            }
        }

        is AnalyticSelectEffect.SaveCartValue -> {
            // Same null rule as SaveValue, but applied to the whole cart through cartId instead of
            // a single cart item.
            if (effect.valueId == null) {
                val result = cartSpec.deleteCartAnalyticsValue(
                    cartId = effect.cartId,
                    analyticsValueId = effect.analyticId,
                )
                dispatch(AnalyticsSelectInternalMsg.CompleteDeleteValue(result))
            } else {
                val result = cartSpec.addCartAnalyticsValue(
                    cartId = effect.cartId,
                    analyticsValueId = effect.valueId,
                )
                dispatch(AnalyticsSelectInternalMsg.CompleteSaveValue(effect.valueId, result))
            }
            // Runs after either branch has dispatched its result, so the cart is refreshed whether
            // the value was added or deleted.
            updateCart()
        }

        is AnalyticSelectEffect.SendOutputEvent -> output(effect.value)
    }
}

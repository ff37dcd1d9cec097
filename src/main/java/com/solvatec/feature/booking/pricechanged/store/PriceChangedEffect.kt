/*
 * Closed set of effect requests for the price-changed store, so a handler matching on them with
 * when must cover every case. Each variant carries only the data needed to act on it.
 */
package com.solvatec.feature.booking.pricechanged.store

import androidx.annotation.StringRes
import com.solvatec.core.analytics.events.AnalyticEvent
import stg.datetime.timer.Timer
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

sealed class PriceChangedEffect {
    data class ObserveTimer(val timer: Timer) : PriceChangedEffect()
    data class SendOutputEvent(val event: PriceChangedOutputEvent) : PriceChangedEffect()
    data class ShowInAppNotification(
        @StringRes val titleId: Int,
        val notificationType: SolvatecSnackbarLayout.NotificationType,
    ) : PriceChangedEffect()
    data class SendAnalytic(val event: AnalyticEvent) : PriceChangedEffect()
    /**
     * Needs both the cart id and the item id, while the matching external message carries only one
     * id.
     */
    data class AcceptService(val cartId: Long, val cartItemId: Long) : PriceChangedEffect()
    data class RemoveService(val cartId: Long, val cartItemId: Long) : PriceChangedEffect()
}

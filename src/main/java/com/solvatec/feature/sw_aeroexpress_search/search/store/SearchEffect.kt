package com.solvatec.feature.sw_aeroexpress_search.search.store

import androidx.annotation.StringRes
import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.specs.aeroexpress.bodyes.AeroexpressToCartBody
import com.solvatec.core.network.specs.aeroexpress.bodyes.NewAeroexpressPricingBody
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * A sealed set of side actions, so a when over SearchEffect can be exhaustive without an else
 * branch.
 */
sealed class SearchEffect {

    data object ObserveInputEvent: SearchEffect()

    data class SendAnalyticEvent(val event: AnalyticEvent): SearchEffect()
    data class SendOutputEvent(val event: SearchOutputEvent): SearchEffect()
    data class SearchTickets(val body: NewAeroexpressPricingBody): SearchEffect()
    data class SearchToCart(val body: AeroexpressToCartBody): SearchEffect()
    data class ShowInAppNotification(
            @StringRes val titleId: Int,
            val notificationType: SolvatecSnackbarLayout.NotificationType
    ) : SearchEffect()
}

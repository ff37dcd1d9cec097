/*
 * Lists the side effects the taxi search store can ask for, each object or class carrying only the
 * data that taxiSearchEffectHandler needs to carry it out.
 */
package com.solvatec.feature.taxi_search.store

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.specs.taxi.TaxiToCartRequest

import stg.design.components.components.snackbar.SolvatecSnackbarLayout

sealed class TaxiSearchEffect {
    data object GetServiceInfo : TaxiSearchEffect()
    data object ObserveConstants : TaxiSearchEffect()
    data object UpdateNds : TaxiSearchEffect()
    data class AddToCart(val voucherRequest: TaxiToCartRequest) : TaxiSearchEffect()
    data class SendOutputEvent(val event: TaxiSearchOutputEvent) : TaxiSearchEffect()
    /**
     * titleId must always be given, while title defaults to null, so a notification can be built
     * from the id alone.
     */
    data class SendNotification(
        val titleId: Int,
        val type: SolvatecSnackbarLayout.NotificationType,
        val title: String? = null,
    ) : TaxiSearchEffect()

    data class SendAnalytics(val event: SearchEvent) : TaxiSearchEffect()
}

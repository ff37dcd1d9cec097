/*
 * Lists the side effects the air search result feature can request as cases of a sealed class,
 * each carrying its own data, so a `when` over them can cover every case.
 */
package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.specs.airline.bodyes.AirSearchBody
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

sealed class ResultEffect{
    /**
     * Carries no data, so a single shared instance stands for every request.
     */
    data object ObserveInputEvent: ResultEffect()
    data class SearchTickets(val body: AirSearchBody): ResultEffect()
    data class Airports(val query: String): ResultEffect()
    data class SendAnalyticEvent(val event: AnalyticEvent): ResultEffect()
    data class ShowInAppNotification(val titleId: Int, val notificationType: SolvatecSnackbarLayout.NotificationType): ResultEffect()
    data class SendOutputEvent(val event: ResultOutputEvent): ResultEffect()
}

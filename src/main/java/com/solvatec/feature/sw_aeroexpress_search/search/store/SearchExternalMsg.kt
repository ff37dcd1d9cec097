/*
 * Sealed SearchMsg variants that carry either no payload or a date, an employee count or an
 * analytics SearchEvent.
 */
package com.solvatec.feature.sw_aeroexpress_search.search.store

import com.solvatec.core.network.common.analytics.SearchEvent
import kotlinx.datetime.LocalDateTime

sealed interface SearchExternalMsg : SearchMsg {
    data object Close : SearchExternalMsg
    data object ChangeTariff : SearchExternalMsg
    data object Retry : SearchExternalMsg
    data object AddToCart : SearchExternalMsg
    data object AeroexpressInformation : SearchExternalMsg
    data class SelectDate(val date: LocalDateTime) : SearchExternalMsg
    /**
     * Any Int is accepted here, since no range check is made at this level.
     */
    data class SelectEmployeesCount(val count: Int) : SearchExternalMsg
    data class ProcessAnalyticEvent(val event: SearchEvent) : SearchExternalMsg
}

/*
 * Defines a closed set of messages that are also ResultMsg values, so a when over
 * ResultExternalMsg can be exhaustive. The variants fall into two groups: plain ones, and
 * Output-prefixed ones that mirror most of them. Cancel, SearchTickets and ProcessAnalyticEvent
 * have no Output form, and OutputToCart has no plain form.
 */
package com.solvatec.feature.aeroexpress_search.internal.result.feature

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TariffType
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime

sealed class ResultExternalMsg : ResultMsg {

    data object Cancel : ResultExternalMsg()

    data class SelectEmployeesCount(val count: Int) : ResultExternalMsg()

    data object CleanCalendarBack : ResultExternalMsg()
    data class SelectInDate(val date: LocalDateTime) : ResultExternalMsg()
    /**
     * The out date may be null, both here and in OutputSelectOutDate, while the in date is
     * required in both of its forms.
     */
    data class SelectOutDate(val date: LocalDateTime?) : ResultExternalMsg()

    data class SelectTariffType(val tariff: TariffType) : ResultExternalMsg()

    data class SelectRoute(val route: String) : ResultExternalMsg()

    data object SearchTickets : ResultExternalMsg()

    data class ProcessAnalyticEvent(val event: SearchEvent) : ResultExternalMsg()



    /**
     * The Output date variants hold a LocalDate rather than a LocalDateTime, so they carry no time
     * of day.
     */
    data class OutputSelectOutDate(val date: LocalDate?) : ResultExternalMsg()
    data class OutputSelectInDate(val date: LocalDate) : ResultExternalMsg()
    data object OutputCleanCalendarBack : ResultExternalMsg()

    data class OutputSelectTariffType(val tariff: TariffType) : ResultExternalMsg()
    data class OutputSelectRoute(val route: String) : ResultExternalMsg()

    data object OutputToCart : ResultExternalMsg()
    data class OutputSelectEmployeesCount(val count: Int) : ResultExternalMsg()
}

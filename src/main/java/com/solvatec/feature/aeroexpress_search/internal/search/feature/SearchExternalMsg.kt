/*
 * Lists the messages that reach the search feature from outside. Each one is also a SearchMsg, so
 * any handler of SearchMsg receives them with the feature's other messages. Selections carry their
 * value, while the data objects carry none.
 */
package com.solvatec.feature.aeroexpress_search.internal.search.feature

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TariffType
import kotlinx.datetime.LocalDate

sealed interface SearchExternalMsg : SearchMsg {

    data class SelectTariffType(val tariff: TariffType) : SearchExternalMsg

    data class SelectEmployeesCount(val count: Int) : SearchExternalMsg

    data class SelectRoute(val route: String) : SearchExternalMsg

    /**
     * Unlike SelectInDate, the out date is nullable, so this message may carry no date at all.
     */
    data class SelectOutDate(val date: LocalDate?) : SearchExternalMsg

    data class SelectInDate(val date: LocalDate) : SearchExternalMsg

    data object UpdateBadge : SearchExternalMsg

    data object RoutesRequest : SearchExternalMsg

    data object CleanCalendarBack : SearchExternalMsg

    data object AeroexpressResult : SearchExternalMsg

    data object Close : SearchExternalMsg

    data class ProcessAnalyticEvent(val event: SearchEvent) : SearchExternalMsg
}

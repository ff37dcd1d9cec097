/*
 * Declares the external messages of the search-result store as one sealed set. Plain actions such
 * as Reload, Close, Refresh and OpenFilters are data objects with no payload, while the others
 * carry an id, a quick filter, a sort or an analytic event.
 */
package today.solvatec.air_search.result.store

import com.solvatec.core.analytics.events.AnalyticEvent
import today.solvatec.air_search.common.entity.QuickFilterSearch
import today.solvatec.air_search.common.network.request.AirSearchRequest

/**
 * Because this class is sealed and implements SearchResultMsg, a when over SearchResultMsg can
 * cover these cases exhaustively.
 */
public sealed class SearchResultExternalMsg : SearchResultMsg {
    public data object Reload : SearchResultExternalMsg()
    public data object Close : SearchResultExternalMsg()
    public data object Refresh : SearchResultExternalMsg()
    public data object OpenFilters : SearchResultExternalMsg()

    /**
     * id is a Long, the same type as ticketId in SearchResultOutputEvent.OpenTicket.
     */
    public data class OpenDetails(val id: Long) : SearchResultExternalMsg()
    public data class SelectFilter(val filter: QuickFilterSearch) : SearchResultExternalMsg()
    public data class SelectSort(val sort: AirSearchRequest.AirSort) : SearchResultExternalMsg()

    public data class SendAnalytic(val event: AnalyticEvent) : SearchResultExternalMsg()
}

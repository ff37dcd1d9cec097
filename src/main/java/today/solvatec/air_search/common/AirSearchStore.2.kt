package today.solvatec.air_search.common

import today.solvatec.air_search.common.network.request.AirSearchRequest

/**
 * Returns one entry per route, so a request with no routes gives an empty list.
 */
fun AirSearchRequest.toDefaultTimeModels(): List<AirSearchRequest.Filters.TicketPeriod> {
    return getToDefaultTimeModels(routes.size)
}

/**
 * Each period has both ends set to WHOLE_DAY; size 3 gives three such periods.
 */
fun getToDefaultTimeModels(size: Int): List<AirSearchRequest.Filters.TicketPeriod> {
    return List(size) {
        val period = AirSearchRequest.Filters.AirlineDayPeriod.WHOLE_DAY
        AirSearchRequest.Filters.TicketPeriod(
            period,
            period
        )
    }
}

/*
 * Commands implementing AnalyticsMsg, all data-free except OpenAnalyticSelect, which carries the
 * Long id of the analytic to select.
 */
package com.solvatec.feature.trips.analytic.list.feature

sealed class AnalyticsExternalMsg : AnalyticsMsg {

    data object Reload : AnalyticsExternalMsg()

    data object SaveChangeData : AnalyticsExternalMsg()

    data object OpenTagsValues : AnalyticsExternalMsg()

    data object Close : AnalyticsExternalMsg()

    data class OpenAnalyticSelect(
        val analyticId: Long,
    ) : AnalyticsExternalMsg()
}

/*
 * `AnalyticsMsg` variants asking to save, close, or open selection screens.
 */
package com.solvatec.feature.booking.analytics.feature

sealed class AnalyticsExternalMsg : AnalyticsMsg {
    data object SaveChangeData : AnalyticsExternalMsg()
    /**
     * `analyticId` names the analytic to select for.
     */
    data class OpenAnalyticSelect(val analyticId: Long) : AnalyticsExternalMsg()
    data object OpenTagsValues : AnalyticsExternalMsg()
    data object Close : AnalyticsExternalMsg()
}

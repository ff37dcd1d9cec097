/*
 * Messages from outside the filter: close, apply, or pass in a search analytic event.
 */
package com.solvatec.feature.air_search.internal.filter.feature

import com.solvatec.core.network.common.analytics.SearchEvent

sealed interface FilterExternalMsg : FilterMsg {
    data class ProcessAnalyticEvent(val event: SearchEvent) : FilterExternalMsg
    data object Close : FilterExternalMsg
    data object Apply : FilterExternalMsg
}

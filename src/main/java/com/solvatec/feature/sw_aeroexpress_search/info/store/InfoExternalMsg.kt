/*
 * Messages the info store accepts: a close request, and a SearchEvent wrapped for analytics
 * processing.
 */
package com.solvatec.feature.sw_aeroexpress_search.info.store

import com.solvatec.core.network.common.analytics.SearchEvent

sealed class InfoExternalMsg: InfoMsg {

    data object Close : InfoExternalMsg()

    data class ProcessAnalyticEvent(
        val event: SearchEvent
    ) : InfoExternalMsg()
}

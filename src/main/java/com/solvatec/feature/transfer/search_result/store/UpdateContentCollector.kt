/*
 * Logs search analytics for a settled result, then forwards the same UpdateContent message to
 * dispatch. Nothing is logged while the result is refreshing. Otherwise an empty transfer list
 * logs a no-results event, and an error logs a no-connection event only when its title matches the
 * no-connection string.
 */
package com.solvatec.feature.transfer.search_result.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.core.presentation.R
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.monadic.lce.LCE
import kotlinx.coroutines.flow.FlowCollector
import stg.presentation.resource.ResourceManager

internal class UpdateContentCollector(
    private val analyticsService: AnalyticsService,
    private val resourceManager: ResourceManager,
    private val dispatch: Dispatch<SearchResultInternalMsg>,
) : FlowCollector<SearchResultInternalMsg.UpdateContent> {

    override suspend fun emit(value: SearchResultInternalMsg.UpdateContent) {
        // Skipping refreshing results keeps the analytics events from being logged again during a
        // refresh.
        if (!value.result.refreshing) {
            val content = value.result.content
            if (content is LCE.Content && content.content.allTransfers.isEmpty()) {
                analyticsService.log(event = SearchEvent.Common.NoSearchResults(TripServiceType.TRANSFER))
            } else if (content is LCE.Error) {
                val failureTitle = content.error.failureTitle
                val noConnectionTitle = resourceManager.string(R.string.no_connection_title)
                // This check compares localized title text, so it matches only if the error's
                // title uses the same no_connection_title resource.
                if (failureTitle == noConnectionTitle) {
                    analyticsService.log(event = SearchEvent.Common.NoConnection)
                }
            }
        }
        // Dispatch runs whether or not anything was logged.
        dispatch(value)
    }
}

/*
 * Effects the filter store emits; the handler logs analytic ones and passes output ones to the
 * caller.
 */
package com.solvatec.feature.transfer.result_filter.store

import com.solvatec.feature.transfer.common.TransferAnalyticEvent

internal sealed class ResultFilterEffect {
    data class SendAnalyticEvent(val event: TransferAnalyticEvent.ResultFilterScreen) : ResultFilterEffect()
    data class SendOutputEvent(val event: ResultFilterOutputEvent) : ResultFilterEffect()
}

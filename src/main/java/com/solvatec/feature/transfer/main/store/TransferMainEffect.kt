/*
 * Side effects the transfer main store can request: a fetch, input observation, and forwarding of
 * output or analytic events.
 */
package com.solvatec.feature.transfer.main.store

import com.solvatec.core.analytics.events.AnalyticEvent

sealed class TransferMainEffect {
    data object FetchInformant : TransferMainEffect()
    data object ObserveInputEvents : TransferMainEffect()

    data class SendOutputEvent(val event: TransferMainOutputEvent) : TransferMainEffect()
    data class SendAnalyticEvent(val event: AnalyticEvent) : TransferMainEffect()
}

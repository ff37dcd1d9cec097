/*
 * Maps each external message to one effect and returns the state unchanged.
 */
package com.solvatec.feature.sw_aeroexpress_search.info.store

import io.github.quarito.keemun.core.Update

internal val infoExternalUpdate = Update<InfoState, InfoExternalMsg, InfoEffect> { msg, state ->
    when (msg) {
        // Close becomes a Close output event sent through the effect handler.
        InfoExternalMsg.Close -> state to setOf(InfoEffect.SendOutputEvent(InfoOutputEvent.Close))
        is InfoExternalMsg.ProcessAnalyticEvent -> state to setOf(InfoEffect.SendAnalyticEvent(msg.event))
    }
}

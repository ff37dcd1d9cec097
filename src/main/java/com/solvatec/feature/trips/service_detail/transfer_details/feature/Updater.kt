/*
 * Maps each message to a state and effects, always passing the state through untouched.
 */
package com.solvatec.feature.trips.service_detail.transfer_details.feature

import com.solvatec.feature.trips.TripsFeatureScope
import io.github.quarito.keemun.core.Update

val externalUpdater: Update<TransferDetailsState, TransferDetailsMsg, TransferDetailsEffect> = Update { msg, state ->
    when (msg) {
        // Close only re-emits itself as an output event, so the reaction is up to whoever receives
        // onOutputEvent.
        TransferDetailsMsg.Close -> state to setOf(TransferDetailsEffect.SendOutputEvent(TripsFeatureScope.TransferDetails.OutputEvent.Close))
    }
}

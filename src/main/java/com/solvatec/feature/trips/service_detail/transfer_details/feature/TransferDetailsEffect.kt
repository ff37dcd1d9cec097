/*
 * Effects the updater can request; the single subclass forwards an output event outward.
 */
package com.solvatec.feature.trips.service_detail.transfer_details.feature

import com.solvatec.feature.trips.TripsFeatureScope

sealed class TransferDetailsEffect {
    data class SendOutputEvent(val value: TripsFeatureScope.TransferDetails.OutputEvent) : TransferDetailsEffect()
}

/*
 * Store state holding just the transfer; externalUpdater returns it unchanged.
 */
package com.solvatec.feature.trips.service_detail.transfer_details.feature

import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse

data class TransferDetailsState(
    val transfer: NewTripServicePartResponse.Transfer,
)

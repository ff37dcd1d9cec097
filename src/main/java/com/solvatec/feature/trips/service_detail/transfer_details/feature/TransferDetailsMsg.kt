/*
 * Messages the store accepts; externalUpdater turns Close into an output event.
 */
package com.solvatec.feature.trips.service_detail.transfer_details.feature

sealed class TransferDetailsMsg {
    data object Close : TransferDetailsMsg()
}

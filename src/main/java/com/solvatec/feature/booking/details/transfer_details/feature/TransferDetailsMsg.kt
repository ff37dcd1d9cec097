/*
 * Sealed message root implemented by TransferDetailsInternalMsg, letting when expressions over
 * messages be exhaustive.
 */
package com.solvatec.feature.booking.details.transfer_details.feature

sealed interface TransferDetailsMsg

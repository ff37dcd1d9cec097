/*
 * Incoming events; UpdateRoute carries both route ends, either of which may be null.
 */
package com.solvatec.feature.transfer.main.store

import com.solvatec.feature.transfer.common.TransferAddress

sealed class TransferMainInputEvent {
    data class UpdateRoute(val from: TransferAddress?, val to: TransferAddress?) : TransferMainInputEvent()
}

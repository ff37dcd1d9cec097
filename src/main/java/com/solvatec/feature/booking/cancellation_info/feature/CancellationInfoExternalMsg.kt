/*
 * Three messages sharing the CancellationInfoMsg type: refresh, open a link given as text, and
 * close.
 */
package com.solvatec.feature.booking.cancellation_info.feature

sealed class CancellationInfoExternalMsg : CancellationInfoMsg {
    data object Refresh : CancellationInfoExternalMsg()

    data class OpenLink(val link: String) : CancellationInfoExternalMsg()

    data object Close : CancellationInfoExternalMsg()
}

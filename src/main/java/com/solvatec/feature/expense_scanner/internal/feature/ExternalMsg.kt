/*
 * Messages from outside the store: a new scan, the scanned QR code text, or close.
 */
package com.solvatec.feature.expense_scanner.internal.feature

sealed class ExternalMsg: Msg {
    object NewScan : ExternalMsg()
    data class QrCodeScanned(
        val value: String,
    ) : ExternalMsg()
    object Close : ExternalMsg()
}

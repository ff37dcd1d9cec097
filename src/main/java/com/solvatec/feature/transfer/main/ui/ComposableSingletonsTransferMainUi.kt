/*
 * Holds one composable lambda that renders Main with an empty state, meaning no addresses and no
 * failure, and five no-op callbacks.
 */
package com.solvatec.feature.transfer.main.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.transfer.main.store.TransferMainState

internal object ComposableSingletonsTransferMainUi {

    @JvmField
    val lambda1: @Composable () -> Unit = {
        Main(
            TransferMainState(
                from = null,
                to = null,
                informantFailure = null,
            ),
            {},
            {},
            {},
            {},
            {},
        )
    }
}

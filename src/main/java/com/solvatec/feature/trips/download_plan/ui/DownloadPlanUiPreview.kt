/*
 * Renders Main in the Compose preview with a fixed loaded state holding two checked employees and
 * empty callbacks, so the layout can be viewed without a store or network.
 */
package com.solvatec.feature.trips.download_plan.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.solvatec.feature.trips.download_plan.store.Content
import com.solvatec.feature.trips.download_plan.store.DownloadPlanViewState

import stg.presentation.business.Checkable

@Composable
@Preview
fun DownloadPlanUiPreview() {
    val state = DownloadPlanViewState(
        Content.Loaded(
            false,
            listOf(
                Checkable.Checked(Content.Loaded.Employee(id = 0, name = "Иванов А.А.")),
                Checkable.Checked(Content.Loaded.Employee(id = 0, name = "Константинопольский")),
            ),
            false,
        ),
        true,
    )

    // Each callback is a no-op, so taps in the interactive preview change nothing.
    Main(
        state = state,
        reload = {},
        onClose = {},
        onAddVoucher = {},
        onCheckEmployee = {},
        onSave = {},
    )
}

/*
 * Builds a trip's context menu, which opens when isVisible is true and calls onClose when
 * dismissed. Rows appear in a fixed order: an optional details row, the rename row, then the
 * download rows. The download rows are passed as content to DownloadPermissionHandler, and each
 * one appears only when its availability flag is true.
 */
package com.solvatec.feature.trips.common.ui.context_menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.ui.DownloadPermissionHandler
import stg.design.components.R as design_R
import stg.design.components.components.context_menu.SolvatecContextMenu

@Composable
internal fun TripContextMenu(
    isVisible: Boolean,
    onClose: () -> Unit,
    onRename: () -> Unit,
    onDownloadExpense: () -> Unit,
    onDownloadPlan: () -> Unit,
    isExpenseAvailable: Boolean,
    isPlanAvailable: Boolean,
    onDetails: (() -> Unit)? = null,
) {
    SolvatecContextMenu.ContextMenu(isOpened = isVisible, onDismissRequest = onClose) {
        // The details row is added only when the caller supplies onDetails; the default of null
        // leaves it out.
        onDetails?.let {
            SolvatecContextMenu.ContextMenuRow(
                painter = painterResource(design_R.drawable.details_browse),
                text = stringResource(R.string.sw_trips_view_details),
                onClick = onDetails,
            )
        }
        // Rename has no availability flag, so it is always part of the menu.
        SolvatecContextMenu.ContextMenuRow(
            painter = painterResource(design_R.drawable.edit),
            text = stringResource(R.string.sw_trips_rename),
            onClick = onRename,
        )
        // When both availability flags are false, the handler receives content that produces no
        // rows.
        DownloadPermissionHandler(
            content = {
                if (isExpenseAvailable) {
                    SolvatecContextMenu.ContextMenuRow(
                        painter = painterResource(design_R.drawable.money_report),
                        text = stringResource(R.string.sw_trips_download_cheque),
                        onClick = onDownloadExpense,
                    )
                }
                if (isPlanAvailable) {
                    SolvatecContextMenu.ContextMenuRow(
                        painter = painterResource(design_R.drawable.document),
                        text = stringResource(R.string.sw_trips_download_plan),
                        onClick = onDownloadPlan,
                    )
                }
            },
        )
    }
}

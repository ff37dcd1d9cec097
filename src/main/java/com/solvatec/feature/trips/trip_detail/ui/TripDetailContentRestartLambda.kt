/*
 * Stores the view state, every callback and the two change-flag words of one tripDetailContent
 * call, and implements the (Composer, Int) function type that the Compose runtime calls to restart
 * that group. Compared with LoadedStateRestartLambda, its edit and delete callbacks take no id,
 * and it additionally carries onRetry, onOpenService, onAction and onContextMenu.
 */
package com.solvatec.feature.trips.trip_detail.ui

import androidx.compose.runtime.Composer

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.feature.trips.trip_detail.store.TripDetailViewState

// Runs tripDetailContent again with the arguments of its last call when its group is recomposed.
internal class TripDetailContentRestartLambda(
    private val state: TripDetailViewState,
    private val onBack: () -> Unit,
    private val onRetry: () -> Unit,
    private val onClose: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onOpenService: (Long, TripServicePartResponse.Type) -> Unit,
    private val onShowDetails: (TripDetailUiEvent.ShowDetails) -> Unit,
    private val onSelect: (TripDetailUiEvent.SelectTicket) -> Unit,
    private val onRefresh: () -> Unit,
    private val onCancel: () -> Unit,
    private val onEdit: () -> Unit,
    private val onShare: (Long, TripServicePartResponse.Type) -> Unit,
    private val onDownload: (Long, TripServicePartResponse.Type) -> Unit,
    private val onRefund: (Long, TripServicePartResponse.Type) -> Unit,
    private val onAddService: (Long) -> Unit,
    private val onChange: (Long, TripServicePartResponse.Type) -> Unit,
    private val onDelete: () -> Unit,
    private val onAction: (TripDetailUiEvent.Action) -> Unit,
    private val onContextMenu: (TripDetailUiEvent.ContextMenu) -> Unit,
    private val changed: Int,
    private val changed1: Int
) : Function2<Composer, Int, Unit> {
        /**
         * The Int the runtime passes is ignored. changed gets bit 0 set (4 becomes 5), and
         * changed1 passes through unchanged. Keep the argument order matching tripDetailContent's
         * parameters: onShare, onDownload, onRefund and onChange share a type, as do several () ->
         * Unit callbacks, so a swap would still compile.
         */
        override operator fun invoke(composer: Composer, ignoredChanged: Int) {
            // The lowest bit forces the restarted group to recompose.
            tripDetailContent(state, onBack, onRetry, onClose, onDismiss, onOpenService, onShowDetails, onSelect, onRefresh, onCancel, onEdit, onShare, onDownload, onRefund, onAddService, onChange, onDelete, onAction, onContextMenu, composer, changed or 1, changed1)
        }
    }

/*
 * Stores every argument of one LoadedState call, plus the two change-flag words, and implements
 * the (Composer, Int) function type that the Compose runtime calls to restart that composable's
 * group. All captured values are read-only, so each restart replays exactly the same state and
 * callbacks.
 */
package com.solvatec.feature.trips.trip_detail.ui

import androidx.compose.runtime.Composer

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.feature.trips.trip_detail.store.TripDetailViewState

// Runs LoadedState again with the arguments of its last call when its group is recomposed.
internal class LoadedStateRestartLambda(
    private val loaded: TripDetailViewState.Loaded,
    private val onBack: () -> Unit,
    private val onOpenContext: (TripDetailUiEvent.OpenContext.ObjectType, Long) -> Unit,
    private val onShowDetails: (TripDetailUiEvent.ShowDetails) -> Unit,
    private val onSelect: (TripDetailUiEvent.SelectTicket) -> Unit,
    private val onClose: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onShare: (Long, TripServicePartResponse.Type) -> Unit,
    private val onDownload: (Long, TripServicePartResponse.Type) -> Unit,
    private val onRefund: (Long, TripServicePartResponse.Type) -> Unit,
    private val onAddService: (Long) -> Unit,
    private val onChange: (Long, TripServicePartResponse.Type) -> Unit,
    private val onCancel: () -> Unit,
    private val onEdit: (Long) -> Unit,
    private val onDelete: (Long) -> Unit,
    private val changed: Int,
    private val changed1: Int
) : Function2<Composer, Int, Unit> {
        /**
         * The Int the runtime passes is ignored. changed is forwarded with bit 0 set (6 becomes 7,
         * 1 stays 1), and changed1 is forwarded unchanged. Keep the argument order matching
         * LoadedState's parameters: onShare, onDownload, onRefund and onChange share one type, so
         * swapping them would still compile.
         */
        override operator fun invoke(composer: Composer, ignoredChanged: Int) {
            // The lowest bit forces the restarted group to recompose.
            LoadedState(loaded, onBack, onOpenContext, onShowDetails, onSelect, onClose, onRefresh, onDismiss, onShare, onDownload, onRefund, onAddService, onChange, onCancel, onEdit, onDelete, composer, changed or 1, changed1)
        }
    }

/*
 * Builds the store-to-view state transform, which copies the demo flag and comment unchanged and
 * derives only the loading flag from the pending send operation.
 */
@file:JvmName("ApprovalRejectViewStateKt")

package com.solvatec.feature.booking.approval.reject.store

import com.solvatec.core.presentation.isPreparing
import io.github.quarito.keemun.core.StateTransform

internal fun approvalRejectStateTransform(): StateTransform<ApprovalRejectState, ApprovalRejectViewState> {
    return object : StateTransform<ApprovalRejectState, ApprovalRejectViewState> {

        override suspend fun invoke(state: ApprovalRejectState): ApprovalRejectViewState {
            // isLoading is true only while a send operation exists and is preparing; a null
            // operation gives false.
            return ApprovalRejectViewState(
                isDemoMode = state.isDemoMode,
                isLoading = state.sendOperation?.isPreparing == true,
                comment = state.comment,
            )
        }
    }
}

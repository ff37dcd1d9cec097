/*
 * Immutable view data: demo flag, loading flag and comment text.
 */
package com.solvatec.feature.booking.approval.reject.store

data class ApprovalRejectViewState(
    val isDemoMode: Boolean,
    val isLoading: Boolean,
    val comment: String,
)

/*
 * Adapts an ExpenseApprovalCoordinator into a composable lambda; calling it from composition
 * delegates drawing to the coordinator's Render.
 */
package com.solvatec.presentation.coordinators.home.profile

import androidx.compose.runtime.Composable

import com.solvatec.presentation.coordinators.home.profile.approval.ExpenseApprovalCoordinator

internal class ExpenseApprovalContent(
    private val coordinator: ExpenseApprovalCoordinator,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        coordinator.Render()
    }
}

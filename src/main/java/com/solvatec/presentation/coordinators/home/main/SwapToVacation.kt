/*
 * Switches the active workspace to Vacation, suspending until workspaceService.swap returns.
 */
package com.solvatec.presentation.coordinators.home.main

import com.solvatec.core.workspace.WorkspaceService

internal suspend fun MainCoordinator.swapToVacation() {
    workspaceService.swap(WorkspaceService.Workspace.Vacation)
}

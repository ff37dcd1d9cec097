package com.solvatec.presentation.coordinators.home.main

import com.solvatec.core.workspace.WorkspaceService

internal suspend fun MainCoordinator.swapToSolvatec() {
    // Switches the active workspace back to Solvatec through workspaceService.
    workspaceService.swap(WorkspaceService.Workspace.Solvatec)
}

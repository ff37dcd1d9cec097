/*
 * Serializable request body carrying one workspace, encoded as a plain string by TypeSerializer.
 */
package com.solvatec.core.workspace.data.dto

import com.solvatec.core.workspace.WorkspaceService
import kotlinx.serialization.Serializable

@Serializable
data class SwapTokenRequest(
    @Serializable(with = TypeSerializer::class)
    val tokenType: WorkspaceService.Workspace
)

/*
 * Turns each workspace LCE state into the coordinator's error flag: an LCE.Error gives true and
 * any other state gives false. Because tryEmit is used, setting the flag never suspends the
 * caller.
 */
package com.solvatec.presentation.coordinators.home.main

import com.solvatec.core.workspace.WorkspaceService

import io.github.quarito.monadic.lce.LCE

import kotlinx.coroutines.flow.FlowCollector

import stg.network.http.HttpErrorResponse
import stg.network.http.HttpFailure

internal class ErrorNotificationCollector(private val coordinator: MainCoordinator) : FlowCollector<LCE<Unit, WorkspaceService.Workspace, HttpFailure<HttpErrorResponse<String>>>> {
    override suspend fun emit(value: LCE<Unit, WorkspaceService.Workspace, HttpFailure<HttpErrorResponse<String>>>) {
        coordinator.errorNotificationFlow.tryEmit(value is LCE.Error)
    }
}

/*
 * Refreshes bearer tokens by posting the old refresh token through RefreshBearerTokenEndpoint. A
 * complete reply becomes the new token pair; otherwise the workspace service is told to
 * forceSwapToSolvatec and null is returned.
 */
package com.solvatec.vacation.network

import com.solvatec.core.workspace.WorkspaceService
import io.github.quarito.monadic.result.okOrNull
import javax.inject.Provider
import stg.network.NetworkService
import stg.network.token.BearerTokenRefresher
import stg.network.token.BearerTokens

class VacationBearerTokenRefresher(
    private val workspaceService: Provider<WorkspaceService>,
) : BearerTokenRefresher {

    override suspend fun NetworkService.request(oldBearerTokens: BearerTokens): BearerTokens? {
        if (oldBearerTokens == null) {
            workspaceService.get().forceSwapToSolvatec()
            return null
        }

        val refreshEndpoint = RefreshBearerTokenEndpoint.create(oldBearerTokens.refresh)
        // okOrNull turns an error response into null, which then takes the same fallback branch as
        // a reply with a missing token.
        val refreshResponse = request(refreshEndpoint).okOrNull()

        // Without a complete token pair the session cannot be refreshed, so fall back to the main workspace.
        return if (refreshResponse?.accessToken == null || refreshResponse.refreshToken == null) {
            workspaceService.get().forceSwapToSolvatec()
            null
        } else {
            BearerTokens(refreshResponse.accessToken, refreshResponse.refreshToken)
        }
    }

}

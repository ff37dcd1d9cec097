/*
 * Refreshes bearer tokens by asking the auth service for new ones based on the old refresh token.
 * The service is fetched from its Provider on each refresh rather than at construction. The result
 * is null unless both new tokens arrive, so a reply missing either one counts as a failed refresh.
 */
package com.solvatec.data.network

import com.solvatec.data.services.AuthService
import javax.inject.Provider
import stg.network.NetworkService
import stg.network.token.BearerTokenRefresher
import stg.network.token.BearerTokens

internal class SolvatecBearerTokenRefresher(
    private val authServiceProvider: Provider<AuthService>
) : BearerTokenRefresher {

    override suspend fun NetworkService.request(
        oldBearerTokens: BearerTokens
    ): BearerTokens? {
        val authService = authServiceProvider.get()

        return authService.refreshTokens(oldBearerTokens?.refresh, false).let {
            val refresh = it.refreshToken
            val access = it.accessToken

            if (refresh != null && access != null) {
                BearerTokens(
                    access = access,
                    refresh = refresh
                )
            } else {
                null
            }
        }
    }

}

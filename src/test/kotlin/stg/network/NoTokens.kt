/*
 * Stub implementations of the token layer for building a network service with no signed-in user:
 * the repository holds no tokens and the refresher gives none back.
 */
package stg.network

import stg.network.token.BearerTokenRefresher
import stg.network.token.BearerTokenRepository
import stg.network.token.BearerTokens

/** A user who isn't signed in: no stored tokens, and a refresh gives none. */
internal object NoTokens : BearerTokenRepository {
    override suspend fun get(): BearerTokens? = null
    override suspend fun clear() = Unit
    /**
     * set ignores the tokens it is given, so get still returns null afterwards.
     */
    override suspend fun set(token: BearerTokens) = Unit
}

internal object NoRefresh : BearerTokenRefresher {
    /**
     * Returns null whatever old tokens it is given.
     */
    override suspend fun NetworkService.request(oldBearerTokens: BearerTokens): BearerTokens? = null
}

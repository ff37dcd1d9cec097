/*
 * Suspending storage for the current bearer token pair: read, replace or clear.
 */
package stg.network.token

public interface BearerTokenRepository {

    public suspend fun get(): BearerTokens?

    public suspend fun clear()

    public suspend fun set(token: BearerTokens)

}

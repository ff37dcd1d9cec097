/*
 * Turns old bearer tokens into new ones, with a NetworkService receiver, or returns null.
 */
package stg.network.token

import stg.network.NetworkService

public fun interface BearerTokenRefresher {

    public suspend fun NetworkService.request(oldBearerTokens: BearerTokens): BearerTokens?
}

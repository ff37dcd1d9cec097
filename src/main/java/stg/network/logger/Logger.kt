/*
 * Receives plain trace text, and failures of HTTP endpoints through a suspending call.
 */
package stg.network.logger

import stg.network.http.HttpEndpoint
import stg.network.http.HttpFailure

public interface Logger {

    public fun log(trace: String)

    public suspend fun log(endpoint: HttpEndpoint<*, *>, failure: HttpFailure<*>)
}

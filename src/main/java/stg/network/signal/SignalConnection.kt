/*
 * Wraps a started hub connection. It exposes hub messages as flows, stopping the connection, and
 * whether the connection is currently connected.
 */
package stg.network.signal

import eu.gartefen.signalrkore.HubConnection
import eu.gartefen.signalrkore.HubConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.reflect.KClass

public class SignalConnection(
    private val connection: HubConnection,
) {

    public fun <T : Any> on(
        target: String,
        paramType: KClass<T>,
    ): Flow<T?> {
        // Only the first argument of each received message is emitted.
        return connection
            .on(
                target = target,
                paramType = paramType,
            )
            .map { it.component1() }
    }

    public suspend fun cancel() {
        connection.stop()
    }

    /**
     * Reads the connection state at call time, so it is true only in the CONNECTED state.
     */
    public val isConnected: Boolean
        get() = connection.connectionState.value == HubConnectionState.CONNECTED
}

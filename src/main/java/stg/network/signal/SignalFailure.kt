/*
 * Serializable closed set of failure cases: no connection, cancellation, or an unknown failure
 * with an optional message.
 */
package stg.network.signal

import kotlinx.serialization.Serializable

@Serializable
public sealed interface SignalFailure {

    @Serializable
    public data object NoConnection : SignalFailure

    @Serializable
    public data object Cancellation : SignalFailure

    @Serializable
    public data class Unknown(val message: String?) : SignalFailure

}

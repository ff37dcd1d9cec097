/*
 * Turns a connection throwable into a SignalFailure. IOException becomes NoConnection and
 * cancellation becomes Cancellation; anything else keeps its message, which can be null.
 */
@file:JvmName("SignalClientKt")

package stg.network.signal

import java.io.IOException
import java.util.concurrent.CancellationException

internal fun SignalFailure(
    throwable: Throwable,
): SignalFailure = when (throwable) {
    is IOException -> SignalFailure.NoConnection
    is CancellationException -> SignalFailure.Cancellation
    else -> SignalFailure.Unknown(throwable.message)
}

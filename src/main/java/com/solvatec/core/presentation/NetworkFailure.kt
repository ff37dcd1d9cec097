/*
 * Maps network client failures to a small failure enum, turns Either results into Operation
 * values, and shows a retry screen for a failure. Left results go through one of two failure
 * mappers, and both send only NoConnection to NO_CONNECTION and everything else to ERROR. Right
 * results become Success unless they are judged empty, which gives NO_DATA. ErrorState renders
 * NO_CONNECTION with its own texts and the other two failures with shared texts.
 */
package com.solvatec.core.presentation

import kotlinx.serialization.Serializable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solvatec.core.network.common.client.NetworkResponseFailure
import io.github.quarito.monadic.either.Either
import stg.design.components.components.informers.SolvatecInformers

@Serializable
enum class NetworkFailure {
    NO_CONNECTION,
    NO_DATA,
    ERROR,
}

fun NetworkResponseFailure.convertToStateNetworkError(): NetworkFailure = when (this) {
    NetworkResponseFailure.CoroutinesCancellation -> NetworkFailure.ERROR
    is NetworkResponseFailure.Internal -> NetworkFailure.ERROR
    NetworkResponseFailure.NoConnection -> NetworkFailure.NO_CONNECTION
    is NetworkResponseFailure.Parsing -> NetworkFailure.ERROR
    is NetworkResponseFailure.Response -> NetworkFailure.ERROR
}

@Suppress("DEPRECATION")
@Deprecated("Use Operation")
fun <T> Either<out NetworkResponseFailure, out T>.convertToOperation(): ParcelableOperation<NetworkFailure, ParcelableOperation.Unit> {
    // This deprecated variant keeps only whether the call succeeded. A non-null value that is not
    // an empty list becomes Success(Unit), and its content is dropped.
    return when (this) {
        is Either.Left -> ParcelableOperation.failure(this.left.convertToStateNetworkError())
        is Either.Right -> this.right
            ?.takeIf { if (it is List<*>) it.isNotEmpty() else true }
            ?.let { ParcelableOperation.success(ParcelableOperation.Unit) }
            ?: ParcelableOperation.failure(NetworkFailure.NO_DATA)
    }
}

// A null value or an empty list counts as missing data.
fun <T> Either<out NetworkResponseFailure, out T>.toOperation(): Operation<NetworkFailure, T> {
    return when (this) {
        is Either.Left -> Operation.Failure(this.left.convertToStateNetworkError())
        is Either.Right -> this.right
            ?.takeIf { if (it is List<*>) it.isNotEmpty() else true }
            ?.let { Operation.Success(it) }
            ?: Operation.Failure(NetworkFailure.NO_DATA)
    }
}

/**
 * Unlike the overload above, a null value counts as Success here. Emptiness is only what the
 * predicate says, and by default nothing is empty. A call with no argument resolves to the
 * overload above, because Kotlin prefers the candidate that needs no default.
 */
fun <T> Either<out NetworkResponseFailure, out T>.toOperation(
    emptyContentPredicate: (T) -> Boolean = { false }
): Operation<NetworkFailure, T> {
    return when (this) {
        is Either.Left -> Operation.Failure(this.left.toNetworkOperationFailure())
        is Either.Right -> if (!emptyContentPredicate(this.right)) {
            Operation.Success(this.right)
        } else {
            Operation.Failure(NetworkFailure.NO_DATA)
        }
    }
}

private fun NetworkResponseFailure.toNetworkOperationFailure(): NetworkFailure {
    return when (this) {
        NetworkResponseFailure.CoroutinesCancellation -> NetworkFailure.ERROR
        is NetworkResponseFailure.Internal -> NetworkFailure.ERROR
        NetworkResponseFailure.NoConnection -> NetworkFailure.NO_CONNECTION
        NetworkResponseFailure.Parsing -> NetworkFailure.ERROR
        is NetworkResponseFailure.Response -> NetworkFailure.ERROR
    }
}

/**
 * The given value replaces the content only for Success. Preparing and Failure pass through
 * unchanged, so the value is ignored for them.
 */
fun <T> Operation<out NetworkFailure, out T>.updateIfSuccess(value: T): Operation<NetworkFailure, T> {
    return when (this) {
        is Operation.Failure -> this
        Operation.Preparing -> this
        is Operation.Success -> Operation.Success(value)
    }
}

@Composable
fun ErrorState(
    error: NetworkFailure,
    onUpdateState: () -> Unit,
    modifier: Modifier = Modifier,
) = Box(
    modifier = modifier,
    contentAlignment = Alignment.Center,
) {
    when (error) {
        NetworkFailure.NO_CONNECTION -> SolvatecInformers.InternetError(
            title = stringResource(R.string.no_connection_title),
            text = stringResource(R.string.no_connection_description),
            buttonText = stringResource(R.string.update),
            onButtonClick = onUpdateState,
        )

        // NO_DATA shows the same message as ERROR, and every branch retries through onUpdateState.
        NetworkFailure.ERROR, NetworkFailure.NO_DATA -> SolvatecInformers.InternetError(
            title = stringResource(R.string.no_back_title),
            text = stringResource(R.string.no_back_description),
            buttonText = stringResource(R.string.update),
            onButtonClick = onUpdateState,
        )
    }
}

/**
 * transform runs only on Success, so it is never called while Preparing or after a failure.
 */
fun <T> Operation<out NetworkFailure, out T>.transformIfSuccess(
    transform: (T) -> T,
): Operation<NetworkFailure, T> {
    return when (this) {
        is Operation.Failure -> this
        Operation.Preparing -> this
        is Operation.Success -> Operation.Success(transform(value))
    }
}

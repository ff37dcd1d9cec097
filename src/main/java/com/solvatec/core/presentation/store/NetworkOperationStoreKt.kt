/*
 * Exposes a NetworkOperationStore's Operation as only its success or failure part. The value
 * functions read the current value once. The observe functions map observe() into a StateFlow that
 * lives in the given scope. The Default variants replace a missing part with a fixed value, so
 * their flows have non-null types.
 */
package com.solvatec.core.presentation.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.failureOrNull
import com.solvatec.core.presentation.successOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

fun <Response> NetworkOperationStore<Response>.valueSuccessOrNull(): Response? =
    value.successOrNull()

fun NetworkOperationStore<*>.valueFailureOrNull(): NetworkFailure? =
    value.failureOrNull()

fun <Response> NetworkOperationStore<Response>.observeSuccessOrNull(
    coroutineScope: CoroutineScope,
    started: SharingStarted = SharingStarted.Eagerly,
): StateFlow<Response?> {
    // The StateFlow is seeded with the current value, so collectors get a result at once instead
    // of waiting for observe() to emit. With the default Eagerly start, upstream collection begins
    // immediately and lasts until the scope is cancelled.
    return observe()
        .map { it.successOrNull() }
        .stateIn(
            scope = coroutineScope,
            started = started,
            initialValue = value.successOrNull()
        )
}

fun NetworkOperationStore<*>.observeFailureOrNull(
    coroutineScope: CoroutineScope,
    started: SharingStarted = SharingStarted.Eagerly,
): StateFlow<NetworkFailure?> {
    return observe()
        .map { it.failureOrNull() }
        .stateIn(
            scope = coroutineScope,
            started = started,
            initialValue = value.failureOrNull()
        )
}

fun <Response> NetworkOperationStore<Response>.observeSuccessOrDefault(
    coroutineScope: CoroutineScope,
    defaultValue: Response,
    started: SharingStarted = SharingStarted.Eagerly,
): StateFlow<Response> {
    // When successOrNull yields null, defaultValue is used for both the seed and each emission.
    return observe()
        .map { it.successOrNull() ?: defaultValue }
        .stateIn(
            scope = coroutineScope,
            started = started,
            initialValue = value.successOrNull() ?: defaultValue
        )
}

fun NetworkOperationStore<*>.observeFailureOrDefault(
    coroutineScope: CoroutineScope,
    defaultValue: NetworkFailure,
    started: SharingStarted = SharingStarted.Eagerly,
): StateFlow<NetworkFailure> {
    return observe()
        .map { it.failureOrNull() ?: defaultValue }
        .stateIn(
            scope = coroutineScope,
            started = started,
            initialValue = value.failureOrNull() ?: defaultValue
        )
}

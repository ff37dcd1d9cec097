/*
 * Calls the error callback once; because it is suspend, it can only be called from a coroutine or
 * another suspend function.
 */
package com.solvatec.feature.trips.trip_detail.ui

internal suspend fun reportError(onError: () -> Unit) {
    onError()
}

/*
 * Calls the given error callback directly; the coroutine receiver is unused.
 */
package com.solvatec.feature.sw_aeroexpress_search.search.ui

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.invokeOnError(onError: () -> Unit) = onError()

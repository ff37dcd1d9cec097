/*
 * Keeps the latest feature-config fetch result in one state flow that callers read through
 * observe. A collector started at construction requests the config on Dispatchers.IO each time the
 * stored network info emits with an access token, first publishing a preparing state. Without a
 * token it publishes null. forceFetch repeats the same request once, using the current stored
 * info.
 */
package com.solvatec.data.feature_toggling.providers

import androidx.datastore.core.DataStore

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.featureflags.responses.FeatureConfig
import com.solvatec.core.persistent_data.strores.NetworkInfo
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.toOperation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class ToggleFeatureProvider(
    val networkService: NetworkService,
    val netInfo: DataStore<NetworkInfo>,
) : CoroutineScope by CoroutineScope(Dispatchers.Default) {

    /**
     * Null means no access token was present; otherwise it holds the preparing state or the
     * converted result, and both the collector and forceFetch write here.
     */
    private val _featureResponse =
        MutableStateFlow<Operation<NetworkFailure, FeatureConfig>?>(null)

    init {
        // Re-fetch the feature config whenever the stored network info changes
        launch {
            netInfo.data
                .map { info ->
                    if (info.tokens.access == null) {
                        null
                    } else {
                        updateLoading()
                        withContext(Dispatchers.IO) { request() }
                    }
                }
                .collect { result -> _featureResponse.emit(result?.toOperation()) }
        }
    }

    private suspend fun request() = networkService
        .feature
        .featuresConfig()

    private fun updateLoading() {
        // tryEmit on a MutableStateFlow does not suspend, so the non-suspending forceFetch can
        // call this before its coroutine starts.
        _featureResponse.tryEmit(Operation.preparing())
    }

    fun forceFetch() {
        updateLoading()
        launch {
            val networkInfo = netInfo.data.first()
            val result =
                if (networkInfo.tokens.access == null) {
                    // With no token stored, this replaces the preparing state set above with null.
                    null
                } else {
                    withContext(Dispatchers.IO) { request() }
                }
            _featureResponse.emit(result?.toOperation())
        }
    }

    internal fun observe(): StateFlow<Operation<NetworkFailure, FeatureConfig>?> =
        _featureResponse.asStateFlow()
}

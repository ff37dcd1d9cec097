/*
 * Answers feature toggle queries: static toggles are read from their own fields, while dynamic
 * toggles go through a cache that a coroutine on the given dispatcher fills from all providers'
 * observed results. Observers receive StateFlows in this scope that use the toggle's own values
 * until the cache holds an entry for its key.
 */
package io.github.quarito.vexillum.internal

import io.github.quarito.vexillum.FeatureToggle
import io.github.quarito.vexillum.Vexillum
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class DefaultService(
    providers: List<Vexillum.Provider>,
    dispatcher: CoroutineDispatcher,
) : Vexillum, CoroutineScope by CoroutineScope(dispatcher) {
    internal val cache = ObservableMutableMap<FeatureToggle.Key, FeatureToggle.Dynamic<*>>()

    init {
        // With no providers nothing fills the cache here, so dynamic toggles fall back to their
        // own values.
        if (providers.isNotEmpty()) {
            launch {
                // Batches from all providers interleave; within a batch a repeated key keeps its
                // last result, and each batch overwrites older entries.
                providers.map { it.observe() }.merge()
                    .map { results -> results.associate { it.feature.key to it.updateFeature() } }
                    .collect { cache.putAll(it) }
            }
        }
    }

    override fun isEnabled(feature: FeatureToggle.Static<*>): Boolean {
        return feature.isEnabled
    }

    override fun observeEnabled(feature: FeatureToggle.Dynamic<*>): StateFlow<Boolean> {
        return cache.observe(feature.key)
            .map { (it ?: feature).isEnabled }
            .stateIn(this, SharingStarted.Eagerly, (cache[feature.key] ?: feature).isEnabled)
    }

    override fun <Payload> payload(feature: FeatureToggle.Static<Payload>): Payload {
        return feature.payload
    }

    override fun <Payload> observePayload(feature: FeatureToggle.Dynamic<Payload>): StateFlow<Payload> {
        return cache.observe(feature.key)
            .map { feature.payloadType.cast((it ?: feature).payload) }
            .stateIn(this, SharingStarted.Eagerly, feature.payloadType.cast((cache[feature.key] ?: feature).payload))
    }
}

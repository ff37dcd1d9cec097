/*
 * Declares the toggle-reading service and the providers that feed it. Static toggles are read
 * once, as plain values. Dynamic toggles are observed as StateFlows, which deliver their current
 * value at once and then every change.
 */
package io.github.quarito.vexillum

import io.github.quarito.vexillum.internal.DefaultService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Reads feature toggles: a static toggle as declared, a dynamic one as its providers last set it.
 */
public interface Vexillum {
    public fun isEnabled(feature: FeatureToggle.Static<*>): Boolean

    public fun observeEnabled(feature: FeatureToggle.Dynamic<*>): StateFlow<Boolean>

    public fun <Payload> payload(feature: FeatureToggle.Static<Payload>): Payload

    public fun <Payload> observePayload(feature: FeatureToggle.Dynamic<Payload>): StateFlow<Payload>

    /**
     * Each emission overrides the toggles it holds results for.
     */
    public fun interface Provider {
        // One emitted set can hold results for several toggles at once.
        public fun observe(): Flow<Set<Result<*>>>

        // The defaults keep the declared values. For example, Result(toggle, newEnabled = false)
        // turns the toggle off but keeps its declared payload.
        public data class Result<Payload>(
            val feature: FeatureToggle.Dynamic<Payload>,
            val newEnabled: Boolean = feature.enabled,
            val newPayload: Payload = feature.payload,
        )
    }
}

/**
 * The providers are collected on defaultStaticContext.
 */
public fun Vexillum(
    vararg providers: Vexillum.Provider,
    defaultStaticContext: CoroutineDispatcher = Dispatchers.Default,
): Vexillum = DefaultService(providers.toList(), defaultStaticContext)

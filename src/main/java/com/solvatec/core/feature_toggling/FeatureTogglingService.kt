/*
 * Forwards every toggle query, meaning static checks and payloads as well as dynamic StateFlow
 * observations, to one Vexillum built from the given providers, so the providers are combined once
 * at construction.
 */
package com.solvatec.core.feature_toggling

import io.github.quarito.vexillum.FeatureToggle
import io.github.quarito.vexillum.Vexillum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow

class FeatureTogglingService(
    vararg providers: Vexillum.Provider,
) : Vexillum {

    /**
     * Dispatchers.IO is passed to the library as the default context for static toggles.
     */
    private val delegate = Vexillum(
        *providers,
        defaultStaticContext = Dispatchers.IO,
    )

    override fun isEnabled(feature: FeatureToggle.Static<*>): Boolean = delegate.isEnabled(feature)

    override fun observeEnabled(feature: FeatureToggle.Dynamic<*>): StateFlow<Boolean> = delegate.observeEnabled(feature)

    override fun <Payload> observePayload(feature: FeatureToggle.Dynamic<Payload>): StateFlow<Payload> = delegate.observePayload(feature)

    override fun <Payload> payload(feature: FeatureToggle.Static<Payload>): Payload = delegate.payload(feature)

}

/*
 * Builds a copy of a result's dynamic toggle carrying the result's new enabled flag and payload.
 */
package io.github.quarito.vexillum.internal

import io.github.quarito.vexillum.FeatureToggle
import io.github.quarito.vexillum.Vexillum

internal fun <Payload> Vexillum.Provider.Result<Payload>.updateFeature(): FeatureToggle.Dynamic<Payload> {
    return feature.copy(enabled = newEnabled, payload = newPayload)
}

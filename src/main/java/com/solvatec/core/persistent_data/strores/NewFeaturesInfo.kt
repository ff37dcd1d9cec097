/*
 * Persisted record holding the feature entries, each wrapped in Optional.
 */
package com.solvatec.core.persistent_data.strores

import io.github.quarito.monadic.optional.Optional
import kotlinx.serialization.Serializable

@Serializable
data class NewFeaturesInfo(
    val newFeature: List<Optional<NewFeature>>
)

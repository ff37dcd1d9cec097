/*
 * Groups toggle features, feature flags and access settings into one value that
 * kotlinx.serialization decodes from a single payload.
 */
package com.solvatec.core.network.specs.featureflags.responses

import com.solvatec.core.network.specs.access.responses.AccessSettingsResponse
import com.solvatec.core.network.specs.access.responses.ToggleFeaturesResponse
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails unless all three sections are present.
 */
@Serializable
data class FeatureConfig(
    val toggleFeatures: ToggleFeaturesResponse,
    val featureFlags: FeatureResponse,
    val accessSettings: AccessSettingsResponse
)

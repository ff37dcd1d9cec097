/*
 * Serializable toggle-features body with four required booleans, one per feature; none has a
 * default, so all four must be present to decode.
 */
package com.solvatec.core.feature_toggling.core.network.response

import kotlinx.serialization.Serializable

@Serializable
data class VacationToggleFeaturesResponse(
    val tripsEnabled: Boolean,
    val bonusesEnabled: Boolean,
    val bookingEnabled: Boolean,
    val hotelsEnabled: Boolean,
)

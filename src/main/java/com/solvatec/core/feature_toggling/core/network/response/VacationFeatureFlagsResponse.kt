/*
 * Serializable feature-flags body whose single boolean has no default, so decoding fails if the
 * field is absent.
 */
package com.solvatec.core.feature_toggling.core.network.response

import kotlinx.serialization.Serializable

@Serializable
data class VacationFeatureFlagsResponse(
    val smartChatUser: Boolean,
)

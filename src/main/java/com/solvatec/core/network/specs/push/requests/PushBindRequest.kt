/*
 * Serializable request body that carries the single token used for a push binding.
 */
package com.solvatec.core.network.specs.push.requests

import kotlinx.serialization.Serializable

@Serializable
data class PushBindRequest(
    val token: String
)

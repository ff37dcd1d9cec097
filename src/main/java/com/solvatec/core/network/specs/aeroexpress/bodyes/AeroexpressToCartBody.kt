/*
 * Serializable request body that sends a search identifier, plus a request identifier that is null
 * unless the caller supplies one.
 */
package com.solvatec.core.network.specs.aeroexpress.bodyes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AeroexpressToCartBody(
    @SerialName(value = "RequestId")
    val requestId: String? = null,
    @SerialName(value = "SearchId")
    val searchId: String
)

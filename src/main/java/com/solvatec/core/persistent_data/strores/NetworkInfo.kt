/*
 * Holds stored access and refresh tokens, plus a serializer that decodes unreadable data as empty
 * tokens instead of throwing.
 */
package com.solvatec.core.persistent_data.strores

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class NetworkInfo(
    val tokens: Tokens
) {
    companion object {
        val defaultValue = NetworkInfo(Tokens(null, null))

        /**
         * Its fallback is a separate instance equal to defaultValue, with both tokens null.
         */
        object NetworkInfoNullableSerializer: KSerializer<NetworkInfo> by FallbackSerializer(NetworkInfo.serializer(), NetworkInfo(Tokens(null, null)))
    }


    @Serializable
    data class Tokens(
        val access: String?,
        val refresh: String?,
    )
}

/*
 * Holds a deserialized aeroexpress route as origin and destination stops, each with a name, an
 * optional code and a nullable station type decoded by StationType's own serializer.
 */
package com.solvatec.core.network.specs.aeroexpress.responses

import com.solvatec.core.network.common.dto.StationType
import kotlinx.serialization.Serializable

@Serializable
data class AeroexpressRoute(
    val from: From,
    val to: To,
) {
    /**
     * From and To have the same fields; a missing code key decodes as null.
     */
    @Serializable
    data class From(
        val code: String? = null,
        val name: String,
        @Serializable(with = StationType.Companion.NullableSerializer::class)
        val type: StationType?,
    )

    @Serializable
    data class To(
        val code: String? = null,
        val name: String,
        @Serializable(with = StationType.Companion.NullableSerializer::class)
        val type: StationType?,
    )
}

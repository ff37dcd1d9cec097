/*
 * Decodes one trip detail item part whose actualVersion may be absent, with that version's service
 * payload read from the jsonData key. Before ActualVersion is decoded, its serializer copies
 * serviceType into jsonData so that TripServicePartResponse can be decoded polymorphically.
 */
package com.solvatec.core.network.specs.trips.responses

import com.solvatec.core.network.common.dto.ServiceStatus
import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.common.mapping.CombineJsonTransformingSerializer
import com.solvatec.core.network.common.mapping.CopySuperTypeToPolymorphicJsonTransforming
import com.solvatec.core.network.common.mapping.OptionalSerializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * actualVersion is decoded by OptionalSerializable's serializer, with JsonDataSerializer as the
 * serializer for the ActualVersion inside it.
 */
@Serializable
data class TripDetailItemPartResponse(
    val id: Long,
    @Serializable(OptionalSerializable.Companion.Serializer::class)
    val actualVersion: OptionalSerializable<@Serializable(ActualVersion.Companion.JsonDataSerializer::class) ActualVersion>,
) {
    /**
     * status and statusExplanation use nullable serializers, and service may be null.
     */
    @Serializable
    data class ActualVersion(
        val id: Long,
        @Serializable(ServiceStatus.Companion.NullableSerializer::class)
        val status: ServiceStatus?,
        @Serializable(ServiceStatusExplanation.Companion.NullableSerializer::class)
        val statusExplanation: ServiceStatusExplanation?,
        val employees: List<TripDetailEmployeeResponsePart>,
        val price: Float,
        val serviceType: TripServicePartResponse.Type,
        @SerialName("jsonData")
        val service: TripServicePartResponse?,
    ) {
        companion object {
            /**
             * Copies `serviceType` into `jsonData` so the service part can be decoded polymorphically.
             */
            object JsonDataSerializer : CombineJsonTransformingSerializer<ActualVersion>(
                ActualVersion.serializer(),
                CopySuperTypeToPolymorphicJsonTransforming("serviceType", "jsonData"),
            )
        }
    }
}

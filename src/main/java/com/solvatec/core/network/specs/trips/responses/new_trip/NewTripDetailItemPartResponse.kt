/*
 * Describes one trip detail item as received over the network: its id, analytics ids, tags and an
 * optional current version. The version is decoded through its own JSON-transforming serializer,
 * so the nested service payload can be read polymorphically from the service type stored beside
 * it. The overview needs no particular call order.
 */
package com.solvatec.core.network.specs.trips.responses.new_trip

import com.solvatec.core.network.common.dto.ServiceStatus
import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.common.mapping.CombineJsonTransformingSerializer
import com.solvatec.core.network.common.mapping.CopySuperTypeToPolymorphicJsonTransforming
import com.solvatec.core.network.common.mapping.OptionalSerializable
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.trips.responses.TripDetailEmployeeResponsePart
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601SerializerNullable

@Serializable
data class NewTripDetailItemPartResponse(
    val id: Long,
    val userAnalytics: List<Long>,
    val actualVersion: OptionalSerializable<@Serializable(with = ActualVersion.Companion.JsonDataSerializer::class) ActualVersion>,
    val tags: List<TagDto>,
) {
    /**
     * The company, project and department ids default to null, so a missing key still decodes.
     * Status and its explanation use nullable serializers, and the JSON key "jsonData" fills the
     * service property.
     */
    @Serializable
    data class ActualVersion(
        val id: Long,
        val companyId: Long? = null,
        val projectId: Long? = null,
        val departmentId: Long? = null,
        @Serializable(with = ServiceStatus.Companion.NullableSerializer::class)
        val status: ServiceStatus?,
        @Serializable(with = ServiceStatusExplanation.Companion.NullableSerializer::class)
        val statusExplanation: ServiceStatusExplanation?,
        val employees: List<TripDetailEmployeeResponsePart>,
        val price: Float,
        val description: String,
        @Serializable(with = LocalDateTimeISO8601SerializerNullable::class)
        val eventDate: LocalDateTime?,
        val serviceType: TripServicePartResponse.Type,
        @SerialName("jsonData")
        val service: NewTripServicePartResponse?,
    ) {
        /**
         * The wrapped serializer() is the generated one for ActualVersion. The transform acts on
         * the whole version object because "serviceType" is a sibling of "jsonData", not part of
         * it.
         */
        companion object {
            // Copies "serviceType" into the "jsonData" object so the service can be decoded polymorphically
            object JsonDataSerializer : CombineJsonTransformingSerializer<ActualVersion>(
                serializer(),
                CopySuperTypeToPolymorphicJsonTransforming(
                    "serviceType",
                    "jsonData",
                )
            )
        }
    }
}

/*
 * Models one expense trip item part whose service details arrive as a polymorphic "jsonData"
 * object, with the subtype named separately in "serviceType". JsonDataSerializer wraps the
 * generated serializer with JSON transformations, so that one "jsonData" element yields both the
 * typed service and its text form in rawJsonData.
 */
package com.solvatec.core.network.specs.expense.responses

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.common.mapping.CombineJsonTransformingSerializer
import com.solvatec.core.network.common.mapping.CopyDeserializerJsonTransforming
import com.solvatec.core.network.common.mapping.CopySuperTypeToPolymorphicJsonTransforming
import com.solvatec.core.network.common.mapping.JsonAsStringSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

/**
 * service and rawJsonData are both read from the single "jsonData" element, so decoding should go
 * through JsonDataSerializer, not this bare generated serializer.
 */
@Serializable
data class ExpenseTripItemPartResponse(
    val id: Long,
    val tripId: Long,
    val tripItemId: Long,
    val city: String,
    val name: String,
    @Serializable(Kalendar.Companion.ISO8601Serializer::class) val checkInDate: Kalendar,
    @Serializable(Kalendar.Companion.ISO8601Serializer::class) val checkOutDate: Kalendar,
    @Serializable(Kalendar.Companion.ISO8601Serializer::class) val eventDate: Kalendar,
    val amount: Float,
    val isRu: Boolean,
    val serviceType: TripServicePartResponse.Type,
    @SerialName("jsonData") val service: TripServicePartResponse,
    @Serializable(JsonAsStringSerializer::class) val rawJsonData: String,
) {

    companion object {
        /**
         * Passes the generated serializer() together with both transformations to
         * CombineJsonTransformingSerializer.
         */
        object JsonDataSerializer: CombineJsonTransformingSerializer<ExpenseTripItemPartResponse>(
            serializer(),
            // Копируем serviceType во внутренний объект "jsonData".
            CopySuperTypeToPolymorphicJsonTransforming(
                type = "serviceType",
                data = "jsonData"
            ),
            // Копируем "jsonData" как строку в "rawJsonData"
            CopyDeserializerJsonTransforming(
                source = "jsonData",
                target = "rawJsonData"
            )
        )
    }
}

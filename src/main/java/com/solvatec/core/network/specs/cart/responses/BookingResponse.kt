/*
 * Describes the booking JSON that kotlinx.serialization decodes into a booking with its
 * travellers, total price, approval records and status. serverTime is read with the ISO-8601
 * serializer, while approval and message dates use its UTC variant. The top-level status goes
 * through StatusNullableSerializer, which passes the generated nullable enum serializer to
 * StatusFallbackSerializer with null as the fallback. An unrecognised status string therefore
 * becomes null instead of failing the whole response. Approve.resolution uses the plain enum
 * serializer, so it has no such fallback.
 */
package com.solvatec.core.network.specs.cart.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer
import stg.datetime.serialization.LocalDateTimeISO8601SerializerUTC

/**
 * When the totalPrice key is absent, it decodes as 0.0.
 */
@Serializable
data class BookingResponse(
    // id брони
    val id: Long,
    // строковый id брони
    val bookId: String,
    // название брони
    val name: String,
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val serverTime: LocalDateTime,
    val showPurchaseButton: Boolean,
    // нераспознанный статус превращается в null
    @Serializable(StatusNullableSerializer::class)
    val status: Status?,
    // путешественники, задействованные в брони
    val items: List<BookingItemPartResponse>,
    val userAnalytics: List<Long>?,
    // итоговая цена
    val totalPrice: Double = 0.0,
    val approve: List<Approve>
) {
    /**
     * One approval record with its message thread. cartId and approvalStepId may be null.
     */
    @Serializable
    data class Approve(
        val id: String,
        val email: String,
        val name: String,
        val cartId: Long?,
        val messages: List<Message>,
        val resolution: Status,
        // UTC
        @Serializable(with = LocalDateTimeISO8601SerializerUTC::class)
        val createdDate: LocalDateTime,
        val approvalStepId: Long?,
        val travelApproval: Boolean
    ) {
        /**
         * When comment is absent from the JSON, it decodes as null.
         */
        @Serializable
        data class Message(
            val name: String,
            val email: String,
            // UTC
            @Serializable(with = LocalDateTimeISO8601SerializerUTC::class)
            val date: LocalDateTime,
            val comment: String? = null,
            val employeeId: String?
        )
    }

    /**
     * Статус брони.
     */
    @Serializable
    enum class Status(
        val position: Int,
    ) {
        /**
         * Each SerialName maps the exact JSON string to an entry, so "WaitingApprove" becomes
         * WAITING_APPROVE. position runs 0 to 5 in declaration order and is separate from the
         * serial name.
         */
        @SerialName("Normal")
        NORMAL(
            position = 0
        ),

        // Согласовано.
        @SerialName("Approved")
        APPROVED(
            position = 1
        ),

        // Авто-согласовано.
        @SerialName("AutoApproved")
        AUTO_APPROVED(
            position = 2
        ),

        // Отклонено.
        @SerialName("Declined")
        DECLINED(
            position = 3
        ),

        // Авто-отклонено.
        @SerialName("AutoDeclined")
        AUTO_DECLINED(
            position = 4
        ),

        // Ожидает согласования.
        @SerialName("WaitingApprove")
        WAITING_APPROVE(
            position = 5
        )
    }

    /**
     * StatusNullableSerializer is an object so the property annotation can name it. Kotlin class
     * delegation forwards all of its KSerializer members to one StatusFallbackSerializer instance.
     */
    companion object {
        /**
         * Nullable-сериализатор статуса: при ошибке разбора возвращает null.
         */
        object StatusNullableSerializer : KSerializer<Status?> by StatusFallbackSerializer(
            fallback = Status.serializer().nullable,
            value = null
        )
    }
}

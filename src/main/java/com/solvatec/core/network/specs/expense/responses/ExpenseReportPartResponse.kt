/*
 * Describes the JSON shape of one expense report for decoding with kotlinx.serialization. Nested
 * classes mirror nested JSON objects. @SerialName maps wire keys and enum strings to Kotlin names.
 * Date fields go through LocalDateTimeISO8601Serializer, and each element of items goes through
 * ExpenseTripItemPartResponse's JsonDataSerializer.
 */
package com.solvatec.core.network.specs.expense.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * No property has a default, so every key must be present in the JSON or decoding throws. The keys
 * creator, imageLinks and updated arrive under different names than the Kotlin properties.
 */
@Serializable
data class ExpenseReportPartResponse(
    val id: Long,
    val name: String,
    @Serializable(with = LocalDateTimeISO8601Serializer::class) val checkInDate: LocalDateTime,
    @Serializable(with = LocalDateTimeISO8601Serializer::class) val checkOutDate: LocalDateTime,
    @Serializable(with = LocalDateTimeISO8601Serializer::class) val stamp: LocalDateTime,
    @SerialName("updated") val isUpdated: Boolean,
    val status: Status,
    val data: Data,
    val companyId: Long,
    val employeeId: Long,
    val items: List<@Serializable(with = ExpenseTripItemPartResponse.Companion.JsonDataSerializer::class) ExpenseTripItemPartResponse>,
    val approves: List<ExpenseReportApprovePartResponse>,
    @SerialName("creator") val emailOfCreator: String,
    @SerialName("imageLinks") val files: List<File>,
    val isRemoveAvailable: Boolean,
    val isEditingAvailable: Boolean,
) {
    @Serializable
    enum class Status {
        @SerialName("Created") CREATED,
        @SerialName("WaitingApprove") WAITING_APPROVE,
        @SerialName("Approved") APPROVED,
        @SerialName("Declined") DECLINED,
        @SerialName("WaitingSend1C") WAITING_SEND_TO_1C,
        @SerialName("Send1C") SEND_TO_1C,
        @SerialName("ErrorSend1C") ERROR_SEND_TO_1C
    }

    @Serializable
    data class Data(
        val companyName: String,
        val employee: Employee,
        val expenses: List<ExpenseScannerTicketResponse.Ticket>,
        val prepayments: List<Prepayment>,
    ) {
        /**
         * Only number and patronymic accept JSON null; the other employee fields must be non-null
         * strings.
         */
        @Serializable
        data class Employee(
            val number: String?,
            val surname: String,
            val name: String,
            val patronymic: String?,
            val email: String,
        )

        /**
         * The amount is decoded as a Float, and method and type must each match one of their two
         * listed wire strings.
         */
        @Serializable
        data class Prepayment(
            val method: Method,
            val type: Type,
            val amount: Float,
        ) {
            @Serializable
            enum class Method {
                @SerialName("Cash") CASH,
                @SerialName("Card") CARD,
            }

            @Serializable
            enum class Type {
                @SerialName("DailyExpenses") DAILY_EXPENSES,
                @SerialName("Prepayment") PREPAYMENT,
            }
        }
    }

    /**
     * The file size is kept as the String the server sends, not parsed into a number.
     */
    @Serializable
    data class File(
        @SerialName("fileGuid") val id: String,
        @SerialName("fileName") val name: String,
        @SerialName("fileSize") val size: String,
        @SerialName("eventDate") @Serializable(with = LocalDateTimeISO8601Serializer::class) val createOfDate: LocalDateTime
    )
}

/*
 * Describes the server's JSON reply to the account headers request, which kotlinx.serialization
 * decodes into one nested object: the user's names, a list of company fund records and an approval
 * summary. Properties with a null default may be missing from the JSON, while every other property
 * must be present for decoding to succeed. Inside each fund, nextPaymentDate is read as an ISO
 * 8601 string through Kalendar's serializer, and paymentType is wrapped in OptionalSerializable
 * rather than being a bare enum.
 */
package com.solvatec.core.network.specs.account.responses

import com.solvatec.core.network.common.mapping.OptionalSerializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

/**
 * Ответ от сервера на запрос получения заголовков счётов
 */
@Serializable
data class AccountHeadersResponse(
    val name: String? = null,  // Имя
    val userName: String,  // Имя пользователя
    val companyFunds: List<CompanyFund>,  // Счета компании
    val approve: Approve  // Данные для согласования
) {
    /**
     * Информация о согласовании отчётов и поездок
     */
    @Serializable
    data class Approve(
        val show: Boolean,  // Отображать поле согласования
        val countTrips: Int,  // Количество поездок на согласование
        val countExpenseReports: Int  // Количество отчётов на согласование
    )

    /**
     * Информация о средствах компании
     */
    @Serializable
    data class CompanyFund(
        val additionalOverdraft: Double,  // Дополнительный овердрафт
        val bookingAmount: Double,  // Сумма бронирования
        val companyId: Long,  // Идентификатор компании
        val debt: Double,  // Задолженность
        val depositInvoice: Boolean,  // Депозитный счет
        val hasDebt: Boolean,  // Имеется задолженность
        val maxVisibleBookingAmount: Double? = null,  // Максимальная видимая сумма бронирования
        val name: String? = null,  // Название компании
        val nextPaymentAmount: Double,  // Сумма следующего платежа
        @Serializable(Kalendar.Companion.ISO8601Serializer::class)
        val nextPaymentDate: Kalendar? = null,  // Дата следующего платежа
        val overdraft: Double,  // Овердрафт
        val overdraftDebt: Double,  // Задолженность по овердрафту
        val overdraftPeriodInDays: Int,  // Период овердрафта (дней)
        val paymentType: OptionalSerializable<PaymentType>,  // Тип оплаты
        val totalDebt: Double  // Общая задолженность
    )

    /**
     * Тип оплаты
     */
    @Serializable
    enum class PaymentType {
        /**
         * The JSON carries these SerialName strings, such as "Prepayment", not the Kotlin constant
         * names. A constant can therefore be renamed without affecting the wire format, but
         * editing a SerialName changes which server value maps to it.
         */
        @SerialName("Prepayment")
        PREPAYMENT,  // Предоплата

        @SerialName("PaymentClosing")
        PAYMENT_CLOSING,  // Расчет после закрытия

        @SerialName("PostPayment")
        POST_PAYMENT  // Постоплата
    }
}

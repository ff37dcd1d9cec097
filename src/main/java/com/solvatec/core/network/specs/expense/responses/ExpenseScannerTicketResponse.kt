/*
 * Models the response for a scanned expense ticket, decoded with kotlinx.serialization into one
 * ticket header and its line items. Ticket and each Item share the VatRate enum.
 */
package com.solvatec.core.network.specs.expense.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable
data class ExpenseScannerTicketResponse(
  val ticket: Ticket,
  val items: List<Item>
) {
  /**
   * One line on the scanned ticket, with its own amount, VAT and rate.
   */
  @Serializable
  data class Item(
    val name: String,
    val amount: Float,
    val vat: Float,
    val vatRate: VatRate
  )

  /**
   * The date field is decoded with LocalDateTimeISO8601Serializer instead of the default
   * LocalDateTime serializer.
   */
  @Serializable
  data class Ticket(
    val number: String,
    val name: String,
    val amount: Float,
    val vat: Float,
    val vatRate: VatRate,
    val type: Type,
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val date: LocalDateTime
  ) {
    @Serializable
    enum class Type {
      @SerialName("CashReceipt") CASH_RECEIPT,
      @SerialName("SalesReceipt") SALES_RECEIPT,
      @SerialName("BSO") BSO
    }
  }

  @Serializable
  enum class VatRate {
    @SerialName("VatRate20") VAT_20,
    @SerialName("VatRate10") VAT_10,
    @SerialName("VatRate20120") VAT_20_120,
    @SerialName("VatRate10110") VAT_10_110,
    @SerialName("VatRate0") VAT_0,
    @SerialName("VatRateFree") NOT_TAXED,
    /**
     * Enum constants are matched by their SerialName strings. With default Json settings, any
     * other rate value fails decoding instead of mapping to UNDEFINED.
     */
    @SerialName("Undefined") UNDEFINED
  }
}

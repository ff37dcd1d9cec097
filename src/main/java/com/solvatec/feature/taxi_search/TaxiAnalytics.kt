/*
 * Models taxi search screen analytics events as a sealed hierarchy. The input getter maps each
 * case to an event name and, for cases that carry a value, a single-key parameter map. Taxi types
 * are turned into fixed labels before being sent.
 */
package com.solvatec.feature.taxi_search

import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TaxiType

sealed class TaxiAnalytics : SearchEvent {
    data object Opened: TaxiAnalytics()
    data object InformationPressed: TaxiAnalytics()
    data class VoucherAmountAdded(val amount: Long): TaxiAnalytics()
    data object DateChosen: TaxiAnalytics()
    data class TypeTaxiChosen(val type: TaxiType): TaxiAnalytics()
    data class NumberChosen(val number: Int): TaxiAnalytics()

    /**
     * The value is rebuilt on every access, and the exhaustive when means any new subclass needs a
     * branch here.
     */
    override val input: EventInput get() {
        return when(this) {
            is Opened -> event("search_taxi_screen_opened")
            is InformationPressed -> event("search_taxi_information_pressed")
            is VoucherAmountAdded -> event(
                name = "search_taxi_voucher_amount_added",
                mapOf("voucherAmountTaxi" to amount),
            )
            is DateChosen -> event("search_taxi_date_chosen")
            is TypeTaxiChosen -> event(
                name = "search_taxi_class_chosen",
                mapOf("typeClassTaxi" to type.toAnalytic()),
            )
            is NumberChosen -> event(
                name = "search_taxi_number_vouchers_chosen",
                mapOf("numbersVoucherTaxi" to number),
            )
        }
    }

    /**
     * Gives the label sent as typeClassTaxi, and as an expression body the when must list every
     * TaxiType entry.
     */
    private fun TaxiType.toAnalytic(): String = when(this) {
        TaxiType.UNDEFINED -> "undefined"
        TaxiType.ECONOMY -> "economy"
        TaxiType.COMFORT -> "comfort"
        TaxiType.COMFORT_PLUS -> "comfortPlus"
        TaxiType.BUSINESS -> "business"
        TaxiType.CHILDREN -> "children"
        TaxiType.MINIVAN -> "minivan"
        TaxiType.CRUISE -> "cruise"
        // The label differs from the constant name, so PREMIER is reported as prime.
        TaxiType.PREMIER -> "prime"
        TaxiType.LITE -> "lite"
        TaxiType.STANDART -> "standart"
        TaxiType.OPTIMUM -> "optimum"
    }
}

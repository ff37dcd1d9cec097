/*
 * Declares the inputs a taxi-search store accepts as one sealed family under TaxiSearchMsg, so a
 * `when` over them must cover every case.
 */
package com.solvatec.feature.taxi_search.store

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TaxiType
import kotlinx.datetime.LocalDate

sealed class TaxiSearchExternalMsg : TaxiSearchMsg {
    data class CountSelected(val count: Int) : TaxiSearchExternalMsg()

    data class ChangeDate(val date: Pair<LocalDate, LocalDate>) : TaxiSearchExternalMsg()

    data object ValidateSum : TaxiSearchExternalMsg()
    /**
     * The sum may be null, so a handler must treat "no amount" separately from zero.
     */
    data class ChangeSum(val sum: Long?) : TaxiSearchExternalMsg()

    data object UpdateNds : TaxiSearchExternalMsg()

    data object InfoOpen : TaxiSearchExternalMsg()

    /**
     * The select flag carries the direction, so one message type both checks and unchecks a class.
     */
    data class CheckClass(val taxiClass: TaxiType, val select: Boolean) : TaxiSearchExternalMsg()

    data object ClassesSelected : TaxiSearchExternalMsg()

    data object ClassesNotSelected : TaxiSearchExternalMsg()

    data class SendAnalytics(val event: SearchEvent) : TaxiSearchExternalMsg()

    data object Close : TaxiSearchExternalMsg()

    data object AddToCart : TaxiSearchExternalMsg()
}

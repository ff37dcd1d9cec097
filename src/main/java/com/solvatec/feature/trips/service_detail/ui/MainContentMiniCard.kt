/*
 * Renders a mini card for one service item. The card lists up to four optional links (trip
 * details, trips by voucher, analytics and employees), each wired to its own click callback, and
 * it also shows the item's employees list.
 */
package com.solvatec.feature.trips.service_detail.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
import com.solvatec.feature.trips.service_detail.store.toMiniDetail
import kotlin.collections.listOfNotNull
import stg.design.components.components.cards.MiniCardModel
import stg.design.components.components.cards.SolvatecCards

internal class MainContentMiniCard(private val item: ServiceDetailViewState.ViewState.ContentViewState.ServiceItem, private val onDetails: () -> Unit, private val onVoucher: () -> Unit, private val onAnalytics: () -> Unit, private val onEmployee: () -> Unit) : Function2<Composer, Int, Unit> {
    /**
     * The card is redrawn unless the changed flags mark the inputs as unchanged and the composer
     * is skipping.
     */
    override fun invoke(composer: Composer, changed: Int) {if ((changed and 3) != 2 || !composer.skipping) {
      if (isTraceInProgress()) traceEventStart(1345756670, changed, -1, "com.solvatec.feature.trips.service_detail.ui.MainContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ServiceDetailUi.kt:254)")
      // listOfNotNull drops missing fields but keeps this order. For example, with only
      // tripDetails and analytics set, the card gets two entries, details first and analytics
      // second; with all four null, the list is empty.
      SolvatecCards.Minicard(null, MiniCardModel.ItemsList(listOfNotNull(item.tripDetails?.let({ toMiniDetail(it, onDetails) }), item.tripsByVoucher?.let({ toMiniDetail(it, onVoucher) }), item.analytics?.let({ toMiniDetail(it, onAnalytics) }), item.employees?.let({ toMiniDetail(it, onEmployee) }))), null, item.employeesList, false, null, null, null, composer, SolvatecCards.`$stable` shl 24, 245)
      if (isTraceInProgress()) traceEventEnd()
    } else {
      composer.skipToGroupEnd()
    }
    }
}

/*
 * Calls the taxi search's internal update directly with a fetched-constants message. The starting
 * state has a sum typed while the constants were still loading. The VAT in the result must come
 * from that sum and the newly arrived rate, not from the stale value in the state.
 */
package com.solvatec.feature.taxi_search.store

import com.solvatec.core.network.common.dto.TaxiType
import io.github.quarito.monadic.lce.LCE
import org.junit.Assert.assertEquals
import org.junit.Test
import today.solvatec.core.entity_store.endpoint.ConstantsResponse

/**
 * The VAT that the voucher screen shows and adds to the amount follows the sum typed and the rate
 * the constants give, whichever of the two comes last.
 */
class TaxiSearchUpdateTest {
    /**
     * The sum of 3000 was typed while ndsConst was still Loading, and nds still holds an older
     * 1000.0.
     */
    private val typedWhileConstantsReload = TaxiSearchState(
        selectedClasses = setOf(TaxiType.LITE),
        selectingClasses = setOf(TaxiType.LITE),
        count = 1,
        classes = listOf(TaxiType.LITE),
        sum = 3000L,
        nds = 1000.0,
        date = null,
        isShowErrors = false,
        ndsConst = LCE.Loading(),
    )

    @Test
    fun constantsLoadedAfterTheSumChangeRecalculateTheVat() {
        // The constants arrive last, with a rate of 0.2.
        val (state, _) = taxiSearchInternalUpdate(
            TaxiSearchInternalMsg.CompletedFetchConstants(LCE.Content(ConstantsResponse(taxiVatRate = 0.2))),
            typedWhileConstantsReload,
        )

        // 3000 × 0.2 = 600, within 0.001, so the stale 1000.0 would fail.
        assertEquals(600.0, state.nds, 0.001)
    }
}

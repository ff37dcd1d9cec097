/*
 * Builds the store parameters for the taxi search screen. Start supplies the initial state
 * together with the GetServiceInfo and ObserveConstants effects, and it sends those two effects
 * for a restored state as well. Update routes each message to the external or internal reducer,
 * and the given handler runs the effects. The newClassesEnable flag picks which taxi classes are
 * offered, and so which class is selected by default.
 */
package com.solvatec.feature.taxi_search.store

import com.solvatec.core.network.common.dto.TaxiType

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun taxiSearchStoreParams(
    effectHandler: EffectHandler<TaxiSearchEffect, TaxiSearchInternalMsg>,
    newClassesEnable: Boolean,
) = StoreParams<TaxiSearchState, TaxiSearchMsg, TaxiSearchEffect>(
    start = Start { state ->
        val supportedTaxi = newClassesEnable.getSupportedTaxi()
        (state ?: lazy {
            // Built only when no state is passed in. Both the committed and the draft class sets
            // start with the first supported class.
            TaxiSearchState(
                selectedClasses = setOf(supportedTaxi.first()),
                selectingClasses = setOf(supportedTaxi.first()),
                count = 1,
                classes = supportedTaxi,
                sum = 5000L,
                nds = 1000.0,
                date = null,
                errors = emptySet(),
                isShowErrors = false,
            )
        }.value) to setOf(
            TaxiSearchEffect.GetServiceInfo,
            TaxiSearchEffect.ObserveConstants,
        )
    },
    update = Update { msg, state ->
        when (msg) {
            is TaxiSearchExternalMsg -> taxiSearchExternalUpdate(msg, state)
            is TaxiSearchInternalMsg -> taxiSearchInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandler = setOf(effectHandler),
)

/**
 * Both lists hold eight classes and differ only in their first three. The first entry becomes the
 * default selection: LITE when the flag is true, ECONOMY otherwise.
 */
private fun Boolean.getSupportedTaxi() = when (this) {
    true -> listOf(
        TaxiType.LITE,
        TaxiType.STANDART,
        TaxiType.OPTIMUM,
        TaxiType.BUSINESS,
        TaxiType.CHILDREN,
        TaxiType.MINIVAN,
        TaxiType.CRUISE,
        TaxiType.PREMIER,
    )
    else -> listOf(
        TaxiType.ECONOMY,
        TaxiType.COMFORT,
        TaxiType.COMFORT_PLUS,
        TaxiType.BUSINESS,
        TaxiType.CHILDREN,
        TaxiType.MINIVAN,
        TaxiType.CRUISE,
        TaxiType.PREMIER,
    )
}

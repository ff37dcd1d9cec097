/*
 * Wires the info screen store: start restores saved state or builds a default, update routes
 * external messages to infoExternalUpdate, and effects go to the given handler.
 */
package com.solvatec.feature.sw_aeroexpress_search.info.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * A null savedState yields both pages with Scheme first and initial, plus an empty effect set.
 */
internal fun infoStoreParams(
    effectHandler: EffectHandler<InfoEffect, InfoMsg>,
): StoreParams<InfoState, InfoMsg, InfoEffect> =
    StoreParams(
        start = Start { savedState ->
            (savedState ?: InfoState(
                pages = listOf(Page.Scheme, Page.ListOfStops),
                initialPage = Page.Scheme,
            )) to emptySet()
        },
        update = Update { msg, state ->
            when (msg) {
                is InfoExternalMsg -> infoExternalUpdate(msg, state)
            }
        },
        effectHandler = setOf(effectHandler),
    )

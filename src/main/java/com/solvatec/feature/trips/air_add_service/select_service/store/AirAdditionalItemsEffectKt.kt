/*
 * Builds the effect handler that the store params register. Its lambda ignores the scope, the
 * effect and the dispatch, so running any effect does nothing and sends no message back.
 */
package com.solvatec.feature.trips.air_add_service.select_service.store

import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope

internal fun airAdditionalItemsEffectHandler(): EffectHandler<AirAdditionalItemsEffect, AirAdditionalItemsInternalMsg> =
    EffectHandler { _: CoroutineScope, _: AirAdditionalItemsEffect, _: Dispatch<AirAdditionalItemsInternalMsg> -> }

/*
 * Builds the booking list's store setup. The list starts with both operations preparing and four
 * observe effects. Updates send external and internal messages to separate updaters, and the given
 * handler runs the effects.
 */
package com.solvatec.feature.booking.list.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * The update calls error() for a message that is neither ListExternalMsg nor ListInternalMsg, so
 * any new kind of ListMsg needs its own branch here.
 */
internal fun listFeatureParams(effectHandler: EffectHandler<ListEffect, ListInternalMsg>): StoreParams<ListState, ListMsg, ListEffect> = StoreParams(
  start = {
    ListState(
      bookingOperation = Operation.preparing(),
      accountOperation = Operation.preparing(),
    ) to setOfNotNull(
      ListEffect.ObserveInputEvents,
      ListEffect.ObserveBookingStore,
      ListEffect.ObserveAccountHeaders,
      ListEffect.ObserveFeatureFlags,
    )
  },
  update = Update { msg, state ->
    when (msg) {
      is ListExternalMsg -> externalUpdater(msg, state)
      is ListInternalMsg -> internalUpdater(msg, state)
      else -> error("Unknown type $msg")
    }
  },
  effectHandlers = setOf(effectHandler),
)

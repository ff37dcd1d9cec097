/*
 * Builds the cart-rename store parameters: external messages go to externalUpdater, internal ones
 * to internalUpdater, and one effect handler serves both.
 */
package com.solvatec.feature.booking.cart_edit_name.feature

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * Start keeps a state it is given; otherwise it begins from the passed id and name, marked not
 * valid with no operation, so Save stays off until ValidateName runs. A message of neither subtype
 * fails with error.
 */
fun cartEditNameFeatureParams(
    cartId: Long,
    name: String,
    effectHandler: EffectHandler<CartEditNameEffect, CartEditNameInternalMsg>,
): StoreParams<CartEditNameState, CartEditNameMsg, CartEditNameEffect> =
    StoreParams(
        start = Start { state -> (state ?: CartEditNameState(cartId, name, false, null)) to emptySet() },
        update = Update { msg, state ->
            when (msg) {
                is CartEditNameExternalMsg -> externalUpdater(msg, state)
                is CartEditNameInternalMsg -> internalUpdater(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler),
    )

/*
 * Builds the store setup for the contact edit screen: an initial state derived from the given
 * email and phone, an update that routes external and internal messages to their own reducers, and
 * the single supplied effect handler.
 */
package com.solvatec.feature.employees.contacts.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

fun contactEditStoreParams(
  emailEditable: Boolean,
  email: String,
  phoneNumber: String,
  effectHandler: EffectHandler<ContactEditEffect, ContactEditInternalMsg>,
): StoreParams<ContactEditState, ContactEditMsg, ContactEditEffect> {
  return StoreParams(
    start = Start { restoredState ->
      // An empty number starts with the default country code; otherwise leading '+' signs are stripped
      val phone = when {
        phoneNumber.isEmpty() -> "7"
        else -> phoneNumber.dropWhile { it == '+' }
      }
      // Initial and current values start out equal; a restored state, when present, replaces this
      // one entirely, so the arguments are ignored then, and start emits no effects.
      val newState = ContactEditState(
        emailEditable = emailEditable,
        initialEmail = email,
        initialPhoneNumber = phone,
        email = email,
        phoneNumber = phone,
        emailError = null,
        phoneNumberError = null,
      )
      (restoredState ?: newState) to setOf()
    },
    update = Update { msg, state ->
      when (msg) {
        is ContactEditExternalMsg -> contactEditExternalUpdate(msg, state)
        is ContactEditInternalMsg -> contactEditInternalUpdate(msg, state)
        else -> error("Unknown type $msg")
      }
    },
    effectHandler = buildSet { add(effectHandler) },
  )
}

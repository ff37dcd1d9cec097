/*
 * Reduces contact edit messages to a new state plus effects. External messages carry user input
 * and requests, while internal messages, the type the effect handler emits, write validation
 * errors back into state.
 */
package com.solvatec.feature.employees.contacts.store

import io.github.quarito.keemun.core.Update

val contactEditExternalUpdate = Update<ContactEditState, ContactEditExternalMsg, ContactEditEffect> { msg, state ->
  when (msg) {
    is ContactEditExternalMsg.EmailChanged -> {
      // Edits store raw input without validating it or clearing an existing error.
      state.copy(email = msg.value) to emptySet()
    }

    is ContactEditExternalMsg.PhoneNumberChanged -> {
      state.copy(phoneNumber = msg.value) to emptySet()
    }

    is ContactEditExternalMsg.OnBack -> {
      state to setOf(ContactEditEffect.SendOutputEvent(ContactEditOutputEvent.OnBack))
    }

    is ContactEditExternalMsg.OnEmailFocusChanged -> {
      // Focus clears the field's error; blur leaves state unchanged and hands the current email to
      // the effect handler for validation.
      if (msg.focused) {
        state.copy(emailError = null) to emptySet()
      } else {
        state to setOf(ContactEditEffect.ValidateEmail(state.email))
      }
    }

    is ContactEditExternalMsg.OnPhoneNumberFocusChanged -> {
      if (msg.focused) {
        state.copy(phoneNumberError = null) to emptySet()
      } else {
        state to setOf(ContactEditEffect.ValidatePhoneNumber(state.phoneNumber))
      }
    }

    ContactEditExternalMsg.OnComplete -> {
      // Completion validates both fields together; the effect takes the phone first, then the
      // email.
      state to setOf(ContactEditEffect.CompleteValidate(state.phoneNumber, state.email))
    }
  }
}

val contactEditInternalUpdate = Update<ContactEditState, ContactEditInternalMsg, ContactEditEffect> { msg, state ->
  when (msg) {
    is ContactEditInternalMsg.UpdateEmailError -> {
      state.copy(emailError = msg.error) to emptySet()
    }

    is ContactEditInternalMsg.UpdatePhoneNumberError -> {
      state.copy(phoneNumberError = msg.error) to emptySet()
    }
  }
}

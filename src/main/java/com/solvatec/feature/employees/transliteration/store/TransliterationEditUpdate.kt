/*
 * Two reducers drive this edit screen. The external one handles user input and navigation, and the
 * internal one applies validation results. Typing only rewrites a name field on the current
 * document. Losing focus emits a validation effect carrying the field's current value, the
 * matching internal UpdateXValidation message later writes the returned error back, and regaining
 * focus clears it. Every branch first narrows state.document to the passport type its message
 * names, so a message for another document type leaves the document as it was and emits nothing.
 * Neither reducer does work itself: validation, completion and leaving happen only through the
 * returned effects.
 */
package com.solvatec.feature.employees.transliteration.store

import com.solvatec.feature.employees.common.DocumentModel

import io.github.quarito.keemun.core.Update

/**
 * Handles screen-originated messages. Each branch returns the next state paired with the set of
 * effects to run, which is empty when nothing needs to happen.
 */
internal val transliterationEditExternalUpdate =
  Update<TransliterationEditState, TransliterationEditExternalMsg, TransliterationEditEffect> { msg, state ->
    when (msg) {
      is TransliterationEditExternalMsg.RussianPassportNameChanged -> {
        // The safe cast yields null for any other document type, so the elvis falls back to the
        // unchanged document. For example, a name change while a foreign passport is loaded keeps
        // the foreign passport as it was. The field's existing error stays in place until the
        // field gains focus again.
        val updatedDocument = (state.document as? DocumentModel.RussianPassport)?.copy(
          firstName = msg.name,
        ) ?: state.document
        state.copy(document = updatedDocument) to emptySet()
      }

      is TransliterationEditExternalMsg.RussianPassportSurnameChanged -> {
        val updatedDocument = (state.document as? DocumentModel.RussianPassport)?.copy(
          lastName = msg.surname,
        ) ?: state.document
        state.copy(document = updatedDocument) to emptySet()
      }

      is TransliterationEditExternalMsg.RussianPassportPatronymicChanged -> {
        val updatedDocument = (state.document as? DocumentModel.RussianPassport)?.copy(
          middleName = msg.patronymic,
        ) ?: state.document
        state.copy(document = updatedDocument) to emptySet()
      }

      is TransliterationEditExternalMsg.RussianPassportNameFocusChanged -> {
        // Unlike the text branches, a type mismatch exits the lambda early with the untouched
        // state and no effects.
        val document = (state.document as? DocumentModel.RussianPassport) ?: return@Update state to emptySet()
        // Gaining focus hides the previous error so the user edits without a stale message. Losing
        // focus asks for validation of the value stored in the document at that moment.
        if (msg.focused) {
          state.copy(document = document.copy(nameError = null)) to emptySet()
        } else {
          // The state is returned unchanged here. The error appears only when
          // UpdateRussianPassportNameValidation arrives through the internal reducer.
          state to setOf(
            TransliterationEditEffect.ValidateRussianPassportName(
              value = document.firstName,
            )
          )
        }
      }

      is TransliterationEditExternalMsg.RussianPassportPatronymicFocusChanged -> {
        val document = (state.document as? DocumentModel.RussianPassport) ?: return@Update state to emptySet()
        if (msg.focused) {
          state.copy(document = document.copy(patronymicError = null)) to emptySet()
        } else {
          state to setOf(
            TransliterationEditEffect.ValidateRussianPassportPatronymic(
              value = document.middleName,
            )
          )
        }
      }

      is TransliterationEditExternalMsg.RussianPassportSurnameFocusChanged -> {
        val document = (state.document as? DocumentModel.RussianPassport) ?: return@Update state to emptySet()
        if (msg.focused) {
          state.copy(document = document.copy(surnameError = null)) to emptySet()
        } else {
          state to setOf(
            TransliterationEditEffect.ValidateRussianPassportSurname(
              value = document.lastName,
            )
          )
        }
      }

      is TransliterationEditExternalMsg.ForeignPassportNameChanged -> {
        // Same pattern as the Russian passport text branches, but targeting
        // DocumentModel.ForeignPassport.
        val updatedDocument = (state.document as? DocumentModel.ForeignPassport)?.copy(
          firstName = msg.name,
        ) ?: state.document
        state.copy(document = updatedDocument) to emptySet()
      }

      is TransliterationEditExternalMsg.ForeignPassportSurnameChanged -> {
        val updatedDocument = (state.document as? DocumentModel.ForeignPassport)?.copy(
          lastName = msg.surname,
        ) ?: state.document
        state.copy(document = updatedDocument) to emptySet()
      }

      is TransliterationEditExternalMsg.ForeignPassportPatronymicChanged -> {
        val updatedDocument = (state.document as? DocumentModel.ForeignPassport)?.copy(
          middleName = msg.patronymic,
        ) ?: state.document
        state.copy(document = updatedDocument) to emptySet()
      }

      is TransliterationEditExternalMsg.ForeignPassportNameFocusChanged -> {
        // Foreign passport focus handling mirrors the Russian one: focus clears the field's error,
        // and blur emits the matching validation effect.
        val document = (state.document as? DocumentModel.ForeignPassport) ?: return@Update state to emptySet()
        if (msg.focused) {
          state.copy(document = document.copy(nameError = null)) to emptySet()
        } else {
          state to setOf(
            TransliterationEditEffect.ValidateForeignPassportName(
              value = document.firstName,
            )
          )
        }
      }

      is TransliterationEditExternalMsg.ForeignPassportPatronymicFocusChanged -> {
        val document = (state.document as? DocumentModel.ForeignPassport) ?: return@Update state to emptySet()
        if (msg.focused) {
          state.copy(document = document.copy(patronymicError = null)) to emptySet()
        } else {
          state to setOf(
            TransliterationEditEffect.ValidateForeignPassportPatronymic(
              value = document.middleName,
            )
          )
        }
      }

      is TransliterationEditExternalMsg.ForeignPassportSurnameFocusChanged -> {
        val document = (state.document as? DocumentModel.ForeignPassport) ?: return@Update state to emptySet()
        if (msg.focused) {
          state.copy(document = document.copy(surnameError = null)) to emptySet()
        } else {
          state to setOf(
            TransliterationEditEffect.ValidateForeignPassportSurname(
              value = document.lastName,
            )
          )
        }
      }

      is TransliterationEditExternalMsg.InternationalPassportPatronymicChanged -> {
        // For an international passport only the patronymic is editable through these messages,
        // and only its error is ever cleared or set.
        val updatedDocument = (state.document as? DocumentModel.InternationalPassport)?.copy(
          middleName = msg.patronymic,
        ) ?: state.document
        state.copy(document = updatedDocument) to emptySet()
      }

      is TransliterationEditExternalMsg.InternationalPassportPatronymicFocusChanged -> {
        val document = (state.document as? DocumentModel.InternationalPassport) ?: return@Update state to emptySet()
        if (msg.focused) {
          state.copy(document = document.copy(patronymicError = null)) to emptySet()
        } else {
          state to setOf(
            TransliterationEditEffect.ValidateInternationalPassportPatronymic(
              value = document.middleName,
            )
          )
        }
      }

      is TransliterationEditExternalMsg.OnBack -> {
        // Leaving is handed to whoever consumes the output event, and the state itself is not
        // reset.
        state to setOf(TransliterationEditEffect.SendOutputEvent(TransliterationEditOutputEvent.OnBack))
      }

      TransliterationEditExternalMsg.OnComplete -> {
        // Completion is not decided here. The current document and its documentIndex go into a
        // CompleteValidate effect, and this branch does not check the error fields first.
        state to setOf(TransliterationEditEffect.CompleteValidate(state.documentIndex, state.document))
      }
    }
  }

/**
 * Applies validation results produced by the effects above. msg.error is stored as is, so a null
 * value marks the field valid and lets the view transform enable completion again.
 */
internal val transliterationEditInternalUpdate =
  Update<TransliterationEditState, TransliterationEditInternalMsg, TransliterationEditEffect> { msg, state ->
    when (msg) {
      is TransliterationEditInternalMsg.UpdateRussianPassportNameValidation -> {
        // If the document changed type before the result arrived, the result is dropped and the
        // state stays as it is.
        val document = (state.document as? DocumentModel.RussianPassport) ?: return@Update state to emptySet()
        state.copy(document = document.copy(nameError = msg.error)) to emptySet()
      }

      is TransliterationEditInternalMsg.UpdateRussianPassportSurnameValidation -> {
        val document = (state.document as? DocumentModel.RussianPassport) ?: return@Update state to emptySet()
        state.copy(document = document.copy(surnameError = msg.error)) to emptySet()
      }

      is TransliterationEditInternalMsg.UpdateRussianPassportPatronymicValidation -> {
        val document = (state.document as? DocumentModel.RussianPassport) ?: return@Update state to emptySet()
        state.copy(document = document.copy(patronymicError = msg.error)) to emptySet()
      }

      is TransliterationEditInternalMsg.UpdateForeignPassportNameValidation -> {
        val document = (state.document as? DocumentModel.ForeignPassport) ?: return@Update state to emptySet()
        state.copy(document = document.copy(nameError = msg.error)) to emptySet()
      }

      is TransliterationEditInternalMsg.UpdateForeignPassportPatronymicValidation -> {
        val document = (state.document as? DocumentModel.ForeignPassport) ?: return@Update state to emptySet()
        state.copy(document = document.copy(patronymicError = msg.error)) to emptySet()
      }

      is TransliterationEditInternalMsg.UpdateForeignPassportSurnameValidation -> {
        val document = (state.document as? DocumentModel.ForeignPassport) ?: return@Update state to emptySet()
        state.copy(document = document.copy(surnameError = msg.error)) to emptySet()
      }

      is TransliterationEditInternalMsg.UpdateInternationalPassportPatronymicValidation -> {
        // Writes the only error field the international passport branches use, which is also the
        // only one the view transform checks for that type.
        val document = (state.document as? DocumentModel.InternationalPassport) ?: return@Update state to emptySet()
        state.copy(document = document.copy(patronymicError = msg.error)) to emptySet()
      }
    }
  }

/*
 * Maps store state to view state. The complete button is shown once the document differs from
 * initialDocument, and it is enabled only when every error field checked for that document type is
 * null.
 */
package com.solvatec.feature.employees.transliteration.store

import com.solvatec.feature.employees.common.DocumentModel

import io.github.quarito.keemun.core.StateTransform

internal fun transliterationEditStateTransform(): TransliterationEditViewStateTransform {
  return StateTransform { state ->
    val deleteButtonVisible = state.document != state.initialDocument
    TransliterationEditViewState(
      document = state.document,
      completeButtonVisible = deleteButtonVisible,
      completeButtonEnabled = when (state.document) {
        is DocumentModel.BirthCertificate,
        -> false

        is DocumentModel.RussianPassport -> {
          state.document.nameError == null &&
            state.document.surnameError == null &&
            state.document.patronymicError == null
        }

        is DocumentModel.ForeignPassport -> {
          state.document.nameError == null &&
            state.document.surnameError == null &&
            state.document.patronymicError == null
        }

        is DocumentModel.InternationalPassport -> {
          state.document.patronymicError == null
        }
      },
    )
  }
}

/*
 * Describes what the edit screen renders: the document being edited plus visibility and enabled
 * flags for the complete button, produced from TransliterationEditState by a StateTransform.
 */
package com.solvatec.feature.employees.transliteration.store

import com.solvatec.feature.employees.common.DocumentModel

import io.github.quarito.keemun.core.StateTransform

internal typealias TransliterationEditViewStateTransform =
  StateTransform<TransliterationEditState, TransliterationEditViewState>

data class TransliterationEditViewState(
  val document: DocumentModel,
  val completeButtonVisible: Boolean,
  val completeButtonEnabled: Boolean,
)

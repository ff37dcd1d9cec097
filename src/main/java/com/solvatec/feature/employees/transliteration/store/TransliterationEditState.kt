/*
 * Serializable editor state pairing the document being edited with its starting copy and its
 * index.
 */
package com.solvatec.feature.employees.transliteration.store

import com.solvatec.feature.employees.common.DocumentModel
import kotlinx.serialization.Serializable

@Serializable
public data class TransliterationEditState(
    val documentIndex: Int,
    val initialDocument: DocumentModel,
    val document: DocumentModel,
)

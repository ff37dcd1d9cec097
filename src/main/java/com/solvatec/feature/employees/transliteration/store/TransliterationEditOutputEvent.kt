/*
 * Two event kinds: OnComplete pairs a DocumentModel with an integer index, while OnBack is a
 * singleton carrying no data.
 */
package com.solvatec.feature.employees.transliteration.store

import com.solvatec.feature.employees.common.DocumentModel

sealed class TransliterationEditOutputEvent {

    data class OnComplete(
        val documentIndex: Int,
        val document: DocumentModel,
    ) : TransliterationEditOutputEvent()

    data object OnBack : TransliterationEditOutputEvent()
}

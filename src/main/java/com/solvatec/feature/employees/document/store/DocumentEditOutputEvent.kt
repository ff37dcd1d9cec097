/*
 * Events sent outward: go back, edit transliteration for one indexed document, or save the whole
 * document list and quit.
 */
package com.solvatec.feature.employees.document.store

import com.solvatec.feature.employees.common.DocumentModel

sealed class DocumentEditOutputEvent {

    data object OnBack : DocumentEditOutputEvent()

    data class OnTransliterationEdit(val index: Int, val document: DocumentModel) :
        DocumentEditOutputEvent()

    data class SaveDocumentsAndQuit(val documents: List<DocumentModel>) : DocumentEditOutputEvent()
}

/*
 * Carries the request to save one edited document, identified by its position in the list.
 */
package com.solvatec.feature.employees.document.store

import com.solvatec.feature.employees.common.DocumentModel

sealed class DocumentEditInputEvent {

    data class SaveEditedDocument(val documentIndex: Int, val document: DocumentModel) :
        DocumentEditInputEvent()
}

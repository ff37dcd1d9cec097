/*
 * Holds everything the document edit screen renders: the documents being edited, visibility and
 * enablement flags for the complete, add and delete buttons, and loading and error details.
 */
package com.solvatec.feature.employees.document.store

import com.solvatec.feature.employees.common.DocumentModel

data class DocumentEditViewState(
    val documents: List<DocumentModel>,
    val completeButtonVisible: Boolean,
    val completeButtonEnabled: Boolean,
    val internationalPassportAddButtonVisible: Boolean,
    val loading: Boolean,
    val loadingErrorTitle: String?,
    val loadingErrorDescription: String?,
    val foreignPassportDeleteButtonVisible: Boolean,
)

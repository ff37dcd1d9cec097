/*
 * Holds the serializable state of the document editing screen: the current documents, the
 * documents it started with, and the loading and loading-error fields.
 */
package com.solvatec.feature.employees.document.store

import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.common.EmployeesAnalytics
import kotlinx.serialization.Serializable

/**
 * Serializable so a saved state can be restored. On restore the store's start step clears loading
 * to false and keeps the other fields.
 */
@Serializable
data class DocumentEditState(
    val detailsType: EmployeesAnalytics.DetailsType,
    val documents: List<DocumentModel>,
    /**
     * Документы, заданные изначально при создании экрана.
     */
    val initialDocuments: List<DocumentModel>,

    val loadingErrorTitle: String?,
    val loadingErrorDescription: String?,
    val loading: Boolean,
    val isCompleteEnable: Boolean = true,
)

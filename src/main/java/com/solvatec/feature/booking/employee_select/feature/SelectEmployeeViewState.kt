/*
 * Holds one immutable snapshot of the employee selection screen: the choice lists with their
 * search queries, flags gating editing and project changes, a load status and which input groups
 * show. As data classes, the state and its value types get value equality and copy, so updates
 * copy with changed fields.
 */
package com.solvatec.feature.booking.employee_select.feature

import stg.presentation.business.Checkable

/**
 * Only the document field may be null; company, department and project always carry a value.
 */
data class SelectEmployeeViewState(
    val operation: OperationState,

    val employee: String,
    val documents: List<Checkable<Document>>,
    val document: Validate?,

    val companies: List<Checkable<Pair<Long, String>>>,
    val company: Validate,
    val departments: List<Checkable<Pair<Long, String>>>,
    val department: Validate,
    val projects: List<Checkable<Pair<Long, String>>>,
    val project: Validate,
    val queryProject: String,
    val queryCompany: String,
    val queryDepartment: String,

    val visibleSearchProject: Boolean,
    val visibleSearchDepartment: Boolean,
    val visibleSearchCompany: Boolean,

    val completedSelect: Boolean,

    val isReserved: Boolean,
    val isReadOnly: Boolean,
    val isChangingDocumentAvailable: Boolean,

    val visibility: Visibility,
    val isProjectAdding: Boolean,
    val isProjectSelected: Boolean,
    val canAddProject: Boolean,

    val canSaveProject: Boolean,

    val canResetProject: Boolean,
    val nonChangeableProject: Boolean,
    val hasNoPassport: Boolean
) {

    /**
     * Sealed, so a when over it can cover all three states without an else branch.
     */
    sealed class OperationState {

        data object Preparing: OperationState()

        data object Completed: OperationState()

        /**
         * Only the failure state carries data, a title and a description.
         */
        data class Failure(
            val title: String,
            val description: String
        ): OperationState()
    }

    data class Document(
        val id: Long,
        val name: String,
        val dueDate: String?,
        val valid: Boolean
    )

    data class Visibility(
        val passportVisible: Boolean,
        val companyVisible: Boolean,
        val projectVisible: Boolean,
        val departmentVisible: Boolean
    )
}

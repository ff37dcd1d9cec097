/*
 * Decides whether an employee's cart selection is valid, checking company, department, document
 * and mandatory project in order and returning false at the first failed rule.
 */
package com.solvatec.core.presentation.business

import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.projects.ProjectFull

fun checkEmployeeValid(
    employee: BookingItemPartResponse.EmployeeInfo,
    ids: BookingItemPartResponse.CartEmployeeItem?,
    isNotFirstInTransfer: Boolean,
    projects: List<ProjectFull>?,
    allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>?,
): Boolean {
    // A null selection is always invalid, even for a non-first transfer item.
    ids ?: return false

    if (isNotFirstInTransfer) {
        return true
    }

    val company = employee.employee
        .companies.firstOrNull { ids.companyId == it.companyId }
        ?: return false
    // An empty department list means any department id passes.
    val departmentValid = company.departments.isEmpty() ||
            company.departments.any { it.id == ids.departmentId }
    if (!departmentValid) return false

    val documentValid = employee.employee.documents.any { it.id == ids.documentId }
    // Fails only when no default document exists and the employee's code maps to a non-empty
    // allowed list; a null map skips it.
    if (!documentValid && employee.documents.defaultDocumentId == null) {
        allowedDocuments?.let {
            val allowed = it[employee.employee.code]
            if (!allowed.isNullOrEmpty()) {
                return false
            }
        }
    }

    val companyMandatoryProjectNotSelected = company
        .companySettings
        .mandatoryProject && ids.projectId == 0L
    if (companyMandatoryProjectNotSelected) {
        projects?.let {
            // Project id 0 fails only if a non-archival project exists.
            val canNotSelect = it.any { !it.isArchival }
            if (canNotSelect) {
                return false
            }
        }
    }

    return true
}

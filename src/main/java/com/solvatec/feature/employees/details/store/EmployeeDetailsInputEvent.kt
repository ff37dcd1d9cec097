/*
 * Defines the closed set of events that carry the values applied in each section of the employee
 * details form, one subclass per section; since the class is sealed, a when over it can be
 * exhaustive.
 */
package com.solvatec.feature.employees.details.store

import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.specs.employees.types.Sex
import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.DocumentModel

import kotlinx.datetime.LocalDateTime

sealed class EmployeeDetailsInputEvent {

    data class ApplyPersonalInformation(
        val citizenship: Citizenship,
        val sex: Sex,
        val birthDate: LocalDateTime
    ) : EmployeeDetailsInputEvent()

    data class ApplyContacts(
        val phoneNumber: String,
        val email: String,
    ) : EmployeeDetailsInputEvent()

    data class ApplyDocuments(
        val documents: List<DocumentModel>
    ) : EmployeeDetailsInputEvent()

    data class ApplyBonusCards(
        val bonusCards: List<BonusCardModel>
    ) : EmployeeDetailsInputEvent()

    /**
     * expenseCenter is nullable, so report data can be applied with no expense center set.
     */
    data class ApplyReportData(
        val tags: List<TagDto>,
        val employeeNumber: String,
        val expenseCenter: ProjectFull?
    ) : EmployeeDetailsInputEvent()

    /**
     * CompanyModel is not imported, so it resolves from this same store package.
     */
    data class ApplyJobInfo(
        val selectedCompanies: List<CompanyModel>
    ) : EmployeeDetailsInputEvent()

    /**
     * The policy id and name are nullable separately, so nothing here forces them to be both set
     * or both null.
     */
    data class ApplyAccessRights(
        val travelPolicyId: String?,
        val travelPolicyName: String?,
        val accessStatus: StatusString
    ) : EmployeeDetailsInputEvent()
}

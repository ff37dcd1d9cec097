/*
 * Models a closed set of output events for the employee details feature: each case is either a
 * bare signal or a snapshot of values copied out of the details state. Seven of the ten cases also
 * carry an EmployeesAnalytics.DetailsType next to their data. Because the class is sealed, a when
 * over it can be exhaustive without an else branch.
 */
package com.solvatec.feature.employees.details.store

import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.specs.employees.types.Sex
import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.common.EmployeesAnalytics

import java.util.HashSet

import kotlinx.datetime.LocalDate

/**
 * Each case is a data object or data class, so events with equal fields compare equal.
 */
sealed class EmployeeDetailsOutputEvent {
    data object OnBack : EmployeeDetailsOutputEvent()
    data class OnDisableBackButton(val enabled: Boolean) : EmployeeDetailsOutputEvent()
    data object OnEmployeeSaved : EmployeeDetailsOutputEvent()

    data class OnAccessRights(
        val travelPolicy: String?,
        val travelPolicyId: String?,
        val accessStatusString: StatusString,
        val travelPolicyVisible: Boolean,
        val ableToChangeStatus: Boolean,
        val employeeEmail: String,
        val detailsType: EmployeesAnalytics.DetailsType
    ) : EmployeeDetailsOutputEvent()

    data class OnContactEdit(
        val emailEditable: Boolean,
        val email: String,
        val phoneNumber: String,
        val detailsType: EmployeesAnalytics.DetailsType
    ) : EmployeeDetailsOutputEvent()

    data class OnBonusCard(
        val bonusCards: List<BonusCardModel>,
        val detailsType: EmployeesAnalytics.DetailsType
    ) : EmployeeDetailsOutputEvent()

    /**
     * Birthday and sex are nullable, but a Citizenship value must always be supplied.
     */
    data class OnPersonal(
        val birthday: LocalDate?,
        val sex: Sex?,
        val citizenship: Citizenship,
        val detailsType: EmployeesAnalytics.DetailsType
    ) : EmployeeDetailsOutputEvent()

    data class OnDocumentEdit(
        val documents: List<DocumentModel>,
        val detailsType: EmployeesAnalytics.DetailsType
    ) : EmployeeDetailsOutputEvent()

    /**
     * These are mutable java.util.HashSet instances, so equals and hashCode reflect the set
     * contents at comparison time, not at construction.
     */
    data class OnEmployeeJob(
        val selectedCompanies: HashSet<Long>,
        val selectedDepartments: HashSet<Long>,
        val detailsType: EmployeesAnalytics.DetailsType
    ) : EmployeeDetailsOutputEvent()

    /**
     * expenseCenter may be null, while employeeNumber is never null.
     */
    data class OnReportData(
        val tags: List<TagDto>,
        val employeeNumber: String,
        val expenseCenter: ProjectFull?,
        val detailsType: EmployeesAnalytics.DetailsType
    ) : EmployeeDetailsOutputEvent()
}

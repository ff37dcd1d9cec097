/*
 * Holds the complete, immutable state of the employee details screen. This includes the employee's
 * identity and editable name fields with a validation error for each, personal and contact
 * sections, and the editable account, company, document and bonus card models. Reference lists
 * loaded from the backend sit next to a separate Operation for each load, so each request's
 * progress or NetworkFailure is tracked on its own.
 */
package com.solvatec.feature.employees.details.store

import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.specs.account.responses.Company
import com.solvatec.core.network.specs.employees.responses.Project
import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.core.network.specs.enums.responses.BonusDto
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.common.EmployeesAnalytics
import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates a serializer for this class, which requires every
 * property type to be serializable too. The nullable sections and ids stay null until their data
 * is present, while the list fields can be empty instead.
 */
@Serializable
data class EmployeeDetailsState(
    val employeeId: Long?,
    val topBarTitle: String,

    val initialStatus: StatusString,
    val status: StatusString,

    val externalId: String,
    val position: String,
    val travelPolicy: TravelPolicy?,
    val name: String,
    val surname: String,
    val patronymic: String,

    val surnameError: String?,
    val nameError: String?,
    val patronymicError: String?,

    val personal: Personal?,
    val contact: Contact?,
    val projects: List<Project>,

    /** Фактически редактируемые модели */
    val accountInfo: AccountInfo?,
    val companies: List<CompanyModel>,
    val documents: List<DocumentModel>,
    val bonusCards: List<BonusCardModel>,

    /** Операции загрузки данных */
    val detailsOperation: Operation<NetworkFailure, Unit>,
    val enumsOperation: Operation<NetworkFailure, Unit>,
    val accountCompaniesOperation: Operation<NetworkFailure, Unit>,
    val accountProjectsOperation: Operation<NetworkFailure, Unit>,
    val accountOperation: Operation<NetworkFailure, Unit>,
    val travelPolicyOperation: Operation<NetworkFailure, Unit>,

    /** Загруженные данные с бэка */
    val accountProjects: List<ProjectFull>,
    val accountCompanies: List<Company>,
    val enumCitizenshipList: List<Citizenship>,
    val enumAirBonuses: List<BonusDto>,
    val enumTrainBonuses: List<BonusDto>,

    val reportData: ReportData?,
    val approvalSchemeId: Long?,

    val savingLoading: Boolean,
    val completeOperation: Operation<NetworkFailure, Unit>,

    val detailsType: EmployeesAnalytics.DetailsType
)

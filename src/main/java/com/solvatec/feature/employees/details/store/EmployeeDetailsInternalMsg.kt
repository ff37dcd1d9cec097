/*
 * Defines the messages the employee details store passes to itself: the results of network fetches
 * and new values for single sections of an employee record, each as an immutable data class. Fetch
 * results come in two wrapper kinds: Either with NetworkResponseFailure, or Operation with
 * NetworkFailure. A handler must therefore unwrap each kind in its own way.
 */
package com.solvatec.feature.employees.details.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.specs.account.responses.Company
import com.solvatec.core.network.specs.employees.responses.EmployeeDetailsResponse
import com.solvatec.core.network.specs.employees.types.Sex
import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.core.network.specs.enums.responses.EnumsResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.travelpolicies.responses.AllTravelPolicyResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.DocumentModel

import io.github.quarito.monadic.either.Either

import kotlinx.datetime.LocalDateTime

/**
 * Because this class is sealed and is a subtype of EmployeeDetailsMsg, a when over it can list
 * every case without an else branch. Adding a subclass then makes such an exhaustive when fail to
 * compile until it handles the new case.
 */
sealed class EmployeeDetailsInternalMsg : EmployeeDetailsMsg {
    /**
     * The success side is typed Any?, so a handler can tell success from failure here but cannot
     * read a typed payload.
     */
    data class OnCompleteResponseFetched(val completeResponse: Either<NetworkResponseFailure, Any?>) : EmployeeDetailsInternalMsg()
    data class OnDetailsFetched(val detailsResponse: Either<NetworkResponseFailure, EmployeeDetailsResponse>) : EmployeeDetailsInternalMsg()
    data class OnEnumsFetched(val enumsOperation: Operation<NetworkFailure, EnumsResponse>) : EmployeeDetailsInternalMsg()
    data class OnAccountFetched(val accountOperation: Operation<NetworkFailure, AccountEntity>) : EmployeeDetailsInternalMsg()
    data class OnAccountCompaniesFetched(val accountCompaniesOperation: Operation<NetworkFailure, List<Company>>) : EmployeeDetailsInternalMsg()
    data class OnAccountProjectsFetched(val accountProjectsOperation: Operation<NetworkFailure, List<ProjectFull>>) : EmployeeDetailsInternalMsg()
    data class OnTravelPolicyFetched(val travelPolicyResponse: Either<NetworkResponseFailure, AllTravelPolicyResponse>) : EmployeeDetailsInternalMsg()
    /**
     * The policy id and name are nullable while the access status is not, so the message can carry
     * a status with no travel policy.
     */
    data class UpdateAccessRights(val travelPolicyId: String?, val travelPolicyName: String?, val accessStatus: StatusString) : EmployeeDetailsInternalMsg()
    data class UpdateReportData(val reportData: ReportData) : EmployeeDetailsInternalMsg()
    data class UpdatePersonalInformation(val citizenship: Citizenship, val sex: Sex, val birthDate: LocalDateTime) : EmployeeDetailsInternalMsg()
    data class UpdateJobInfo(val selectedCompanies: List<CompanyModel>) : EmployeeDetailsInternalMsg()
    data class UpdateContacts(val phoneNumber: String, val email: String) : EmployeeDetailsInternalMsg()
    data class UpdateDocuments(val documents: List<DocumentModel>) : EmployeeDetailsInternalMsg()
    data class UpdateBonusCards(val bonusCards: List<BonusCardModel>) : EmployeeDetailsInternalMsg()
}

/*
 * Turns the employee details store state into what the screen renders: top bar text, a saving
 * flag, and one content variant that is loading, a failure message or the filled form. Content is
 * picked by walking the store's operations in order, and the form is built only when none of them
 * is still preparing or has failed. The form mapping turns nested data into display strings
 * through ResourceManager. Dates are formatted as day.month.year, and empty values are replaced by
 * a localized "not selected" or "not applied" label, so the UI does no formatting itself.
 */
package com.solvatec.feature.employees.details.store

import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.DocumentModel
import androidx.compose.ui.util.fastJoinToString
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.employees.types.Sex
import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.R
import io.github.quarito.keemun.core.StateTransform
import stg.datetime.datetime.format
import stg.presentation.resource.ResourceManager
import com.solvatec.feature.employees.R as EmployeesR

/**
 * topBarSubTitle is non-null only when the employee status is ARCHIVED, and it then holds the
 * archived label. savingLoading is copied straight from the store state, so it can sit on top of a
 * Success form.
 */
data class EmployeeDetailsViewState(
    val topBarTitle: String,
    val topBarSubTitle: String?,
    val savingLoading: Boolean,
    val content: Content,
) {
    /**
     * Exactly one variant is shown at a time. Loading and Failure replace the whole form, so no
     * form fields are kept while either is active.
     */
    sealed class Content {
        data object Loading : Content()

        /**
         * Both strings arrive already localized. They come either from the no-connection texts or
         * from the generic loading-failed texts.
         */
        data class Failure(
            val title: String,
            val description: String,
        ) : Content()

        /**
         * Nullable sections are null when the data is absent or the section is hidden. companies
         * is null when the account has exactly one company and that company has no departments.
         * accessRights is null unless edit rights are AVAILABLE. completeButtonEnabled needs all
         * three name errors null, personal and contact present, at least one document, and an
         * account that is not demo. newEmployee is true when employeeId is null.
         */
        @Suppress("detekt:LongParameterList")
        data class Success(
            val documents: List<DocumentModel>,
            val companies: List<Company>?,
            val isDemo: Boolean,
            val accessRights: AccessRights?,
            val contact: Contact?,
            val personal: Personal?,
            val reportData: ReportData?,
            val name: String,
            val surname: String,
            val patronymic: String,
            val surnameError: String?,
            val nameError: String?,
            val patronymicError: String?,
            val bonusCards: List<BonusCardModel>,
            val completeButtonEnabled: Boolean,
            val newEmployee: Boolean,
        ) : Content() {
            /**
             * departments holds the selected names, or a single "not selected" label. It can also
             * be empty, when neither the company nor its matching account company has any
             * departments.
             */
            data class Company(
                val name: String,
                val departments: List<String>,
            )

            /**
             * travelPolicy is null when the viewed employee is the current account. Otherwise it
             * holds the policy name or the "not applied" label. status is a localized label rather
             * than the raw enum.
             */
            data class AccessRights(
                val travelPolicy: String?,
                val status: String,
            )

            /**
             * Every field is display text. For example, a birth date of 5 March 1990 becomes
             * "05.03.1990", and citizenship is shown by its name.
             */
            data class Personal(
                val birthDate: String,
                val citizenship: String,
                val sex: String,
            )

            /**
             * Each text falls back to the "not selected" label when empty. Tags are joined with
             * the default ", " separator, so values A and B become "A, B", and an empty tag list
             * becomes the label.
             */
            data class ReportData(
                val employeeNumber: String,
                val tags: String,
                val expenseCenter: String,
                val employeeNumberError: EmployeeNumberError?,
            ) {
                /**
                 * Copied field by field from the store's error, and null when there is none.
                 */
                data class EmployeeNumberError(
                    val title: String,
                    val description: String,
                )
            }
        }
    }
}

/**
 * Operations are checked in list order, and the first one that is Preparing or failed decides the
 * content, so an earlier failure hides a later one. Success is built only when every listed
 * operation has succeeded. completeOperation is left out while saving, so the form stays on screen
 * and savingLoading alone shows the save in progress.
 */
internal fun employeeDetailsStateTransform(
    resourceManager: ResourceManager,
): StateTransform<EmployeeDetailsState, EmployeeDetailsViewState> = StateTransform { state ->
    EmployeeDetailsViewState(
        topBarTitle = state.topBarTitle,
        topBarSubTitle = state.status
            .takeIf { it == StatusString.ARCHIVED }
            ?.let { resourceManager.string(EmployeesR.string.sw_employees_archived) },
        savingLoading = state.savingLoading,
        content = listOfNotNull(
            state.enumsOperation,
            state.accountCompaniesOperation,
            state.accountProjectsOperation,
            state.accountOperation,
            state.travelPolicyOperation,
            state.completeOperation.takeIf { !state.savingLoading },
            state.detailsOperation,
        ).firstNotNullOfOrNull { operation ->
            when (operation) {
                is Operation.Preparing -> EmployeeDetailsViewState.Content.Loading
                is Operation.Failure -> {
                    // The two resource ids are passed title first, and the result is destructured
                    // into title and description.
                    val (title, description) = when (operation.value) {
                        // Only NO_CONNECTION gets its own texts; every other failure value uses
                        // the loading-failed texts.
                        NetworkFailure.NO_CONNECTION -> resourceManager.strings(
                            R.string.no_connection_title,
                            R.string.no_connection_description,
                        )

                        else -> resourceManager.strings(
                            R.string.loading_failed_title,
                            R.string.loading_failed_description,
                        )
                    }
                    // A non-null result stops firstNotNullOfOrNull, so later operations in the
                    // list are not examined.
                    EmployeeDetailsViewState.Content.Failure(
                        title = title,
                        description = description,
                    )
                }

                is Operation.Success -> null
            }
        } ?: EmployeeDetailsViewState.Content.Success(
            name = state.name,
            surname = state.surname,
            patronymic = state.patronymic,
            nameError = state.nameError,
            surnameError = state.surnameError,
            patronymicError = state.patronymicError,
            documents = state.documents,
            companies = state.accountCompanies
                .takeIf { it.size != 1 || it[0].departments.isNotEmpty() }
                ?.let { accountCompanies ->
                    state.companies.map { company ->
                        EmployeeDetailsViewState.Content.Success.Company(
                            name = company.name,
                            // A company without selected departments is marked only if the account company has any
                            departments = company.departments
                                .takeIf { departments ->
                                    departments.isNotEmpty() ||
                                        accountCompanies.first { it.companyId == company.id }.departments.isEmpty()
                                }
                                ?.map { it.name }
                                ?: listOf(resourceManager.string(EmployeesR.string.sw_employees_department_not_selected)),
                        )
                    }
                },
            bonusCards = state.bonusCards,
            contact = state.contact?.let { contact ->
                // Strip leading '+' characters from the phone number
                val phoneNumber = contact.phoneNumber
                    .dropWhile { it == '+' }

                // copy keeps every other contact field and replaces only the phone number. For
                // example, "+79001234567" becomes "79001234567" and "++1" becomes "1".
                contact.copy(phoneNumber = phoneNumber)
            },
            personal = state.personal?.let { personal ->
                EmployeeDetailsViewState.Content.Success.Personal(
                    birthDate = personal.birthDate.format("dd.MM.yyyy"),
                    citizenship = personal.citizenship.name,
                    sex = when (personal.sex) {
                        // This when has no else branch, so WOMAN and MAN must cover every Sex
                        // value for it to compile. A new value would need a branch here.
                        Sex.WOMAN -> resourceManager.string(EmployeesR.string.sw_employees_female_label)
                        Sex.MAN -> resourceManager.string(EmployeesR.string.sw_employees_male_label)
                    },
                )
            },
            reportData = state.reportData?.let { reportData ->
                EmployeeDetailsViewState.Content.Success.ReportData(
                    employeeNumber = reportData.employeeNumber
                        .takeIf { it.isNotEmpty() }
                        ?: resourceManager.string(EmployeesR.string.sw_employees_not_selected),
                    tags = reportData.tags
                        .fastJoinToString(transform = TagDto::value)
                        .takeIf { it.isNotEmpty() }
                        ?: resourceManager.string(EmployeesR.string.sw_employees_not_selected),
                    expenseCenter = reportData.expenseCenter?.name
                        .orEmpty()
                        .takeIf { it.isNotEmpty() }
                        ?: resourceManager.string(EmployeesR.string.sw_employees_not_selected),
                    employeeNumberError = reportData.employeeNumberError?.let { error ->
                        EmployeeDetailsViewState.Content.Success.ReportData.EmployeeNumberError(
                            title = error.title,
                            description = error.description,
                        )
                    },
                )
            },
            accessRights = state.accountInfo
                .takeIf { it?.editRights == AccountResponse.Rights.EditRights.AVAILABLE }
                ?.let { accountInfo ->
                    EmployeeDetailsViewState.Content.Success.AccessRights(
                        travelPolicy = when {
                            // For a new employee, employeeId is null. The check is then true
                            // whenever accountId is non-null, so the travel policy row is shown.
                            accountInfo.accountId != state.employeeId ->
                                state.travelPolicy?.name
                                    ?: resourceManager.string(EmployeesR.string.sw_employees_not_applied)
                            else -> null
                        },
                        status = when (state.status) {
                            // This when is exhaustive over StatusString with no else branch, so
                            // adding a status requires a label here.
                            StatusString.ACTIVE -> resourceManager.string(EmployeesR.string.sw_employees_active_access_status)
                            StatusString.ARCHIVED -> resourceManager.string(EmployeesR.string.sw_employees_archived_access_status)
                            StatusString.USER -> resourceManager.string(EmployeesR.string.sw_employees_user_access_status)
                        },
                    )
                },
            isDemo = state.accountInfo?.isDemo ?: false,
            completeButtonEnabled = listOf(state.nameError, state.surnameError, state.patronymicError).all { it == null } &&
                state.personal != null && state.contact != null && state.documents.isNotEmpty() &&
                state.accountInfo?.isDemo != true,
            newEmployee = state.employeeId == null,
        )
    )
}

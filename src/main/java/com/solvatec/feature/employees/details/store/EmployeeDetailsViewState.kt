package com.solvatec.feature.employees.details.store

import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.DocumentModel

/**
 * savingLoading sits beside content rather than inside Success, so it can be set whichever Content
 * state is current.
 */
data class EmployeeDetailsViewState(
    val topBarTitle: String,
    val topBarSubTitle: String?,
    val savingLoading: Boolean,
    val content: Content,
) {
    /**
     * Content is sealed, so it is always exactly one of Loading, Failure or Success, and a `when`
     * over it needs no else branch. Adding a subclass breaks every such exhaustive `when` until it
     * handles the new case.
     */
    sealed class Content {
        data object Loading : Content()

        data class Failure(
            val title: String,
            val description: String,
        ) : Content()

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
            data class Company(
                val name: String,
                val departments: List<String>,
            )

            data class AccessRights(
                val travelPolicy: String?,
                val status: String,
            )

            data class Personal(
                val birthDate: String,
                val citizenship: String,
                val sex: String,
            )

            data class ReportData(
                val employeeNumber: String,
                val tags: String,
                val expenseCenter: String,
                val employeeNumberError: EmployeeNumberError?,
            ) {
                data class EmployeeNumberError(
                    val title: String,
                    val description: String,
                )
            }
        }
    }
}

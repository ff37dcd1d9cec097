package com.solvatec.presentation.coordinators.home.profile.employees

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import com.solvatec.feature.employees.EmployeesFeatureScope
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.UiComposeProvider

/**
 * Lifecycle and coroutine scope are delegated to the objects passed in, so this coordinator lives
 * only as long as the context it was created with. The stack is also supplied from outside, and
 * this class only renders it.
 */
class EmployeesCoordinator(
    componentContext: ComponentContext,
    coroutineScopeOwner: CoroutineScopeOwner,
    private val dependencies: Dependencies,
    private val primaryStack: Value<ChildStack<Screen, UiComposeProvider>>,
) : NavigationCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner by coroutineScopeOwner {

    @Composable
    override fun Render() {
        // Only the active child's instance is rendered, and Children handles the animation and
        // state between stack changes. Each child must therefore provide its own Render.
        Children(stack = primaryStack) { it.instance.Render() }
    }

    @Serializable
    sealed class Screen {
        // region Main
        @Serializable
        data object Main : Screen()
        // endregion

        // region Employee
        @Serializable
        data class EmployeeDetails(
            val employeeId: Long,
            val employeeName: String,
        ) : Screen()

        // region EmployeePersonal
        @Serializable
        data class EmployeePersonal(
            val employeeId: Long,
            val isSelfDetails: Boolean,
            val isSupportMessageEnabled: Boolean,
        ) : Screen()
        // endregion

        // region EmployeeJob
        @Serializable
        data class EmployeeJob(
            val employeeId: Long,
            val isSelfDetails: Boolean,
            val isSupportMessageEnabled: Boolean,
        ) : Screen()
        // endregion

        // region Contacts
        @Serializable
        data class ContactEdit(
            val contactId: Long,
            val isSupportMessageEnabled: Boolean,
        ) : Screen()
        // endregion

        // region Documents
        @Serializable
        data class DocumentEdit(
            val documentId: Long,
            val isSupportMessageEnabled: Boolean,
        ) : Screen()
        // endregion

        // region TravelPolicy
        @Serializable
        data class TravelPolicy(
            val employeeId: Long,
            val isSupportMessageEnabled: Boolean,
        ) : Screen()
        // endregion

        // region BonusCard
        @Serializable
        data class BonusCard(
            val bonusCardId: Long,
        ) : Screen()
        // endregion

        // region ExpenseCenter
        @Serializable
        data class ExpenseCenter(
            val expenseCenterId: Long,
            val isEditEnabled: Boolean,
        ) : Screen()
        // endregion

        // region ReportData
        @Serializable
        data class ReportData(
            val reportDataId: Long,
            val selectMode: Boolean?,
        ) : Screen()
        // endregion

        // region Tags
        @Serializable
        data class Tags(
            val tagId: Long,
            val isEditEnabled: Boolean,
        ) : Screen()
        // endregion
        // endregion

        // region Airline
        @Serializable
        data class AirlineSearch(
            val selectedAirlineIds: List<Long>,
            val predictResultsIds: Set<Long>,
        ) : Screen()
        // endregion

        // region Citizenship
        @Serializable
        data object CitizenshipSearch : Screen()
        // endregion

        // region Filter
        @Serializable
        data class EmployeesFilter(
            val selectedEmployeeId: Long?,
        ) : Screen()
        // endregion

        // region AccessRights
        @Serializable
        data class AccessRights(
            val useApprovalCases: Boolean,
        ) : Screen()
        // endregion

        // region TransliterationEdit
        @Serializable
        data class TransliterationEdit(
            val transliterationFirstName: String?,
            val transliterationLastName: String?,
        ) : Screen()
        // endregion
    }

    data class Dependencies(
        val selfDetails: SelfDetails?,
        val employeesFeatureScope: EmployeesFeatureScope,
    ) {
        /**
         * Both id and name are required together. A missing self profile is expressed by a null
         * selfDetails, never by partial fields.
         */
        data class SelfDetails(
            val id: Long,
            val name: String,
        )
    }
}

package com.solvatec.presentation.coordinators.home.profile.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable

/**
 * Lifecycle, state keeping and other ComponentContext members are delegated to the given
 * componentContext.
 */
class EmployeesCoordinator(
    componentContext: ComponentContext,
) : NavigationCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner {
    /**
     * Every subclass and each property type, including ProjectFull, TagDto and DetailsType, must
     * stay serializable, or the serializer for the sealed Screen hierarchy cannot be generated.
     */
    @Serializable
    internal sealed class Screen {
        @Serializable
        data object Main : Screen()

        @Serializable
        data class ExpenseCenter(val selectedExpenseCenter: ProjectFull?) : Screen()

        @Serializable
        data class ReportData(
            val employeeId: Long,
            val haveToCheckNumberDuplicate: Boolean,
            val tags: List<TagDto>,
            val employeeNumber: String,
            val expenseCenter: ProjectFull?,
            val detailsType: EmployeesAnalytics.DetailsType
        ) : Screen()
    }


}

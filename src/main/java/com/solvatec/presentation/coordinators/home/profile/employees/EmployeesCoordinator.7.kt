package com.solvatec.presentation.coordinators.home.profile.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable

class EmployeesCoordinator : NavigationCoordinatable, ComponentContext, CoroutineScopeOwner {

    @Serializable
    sealed class Screen {
        /**
         * Every property type needs a serializer, DetailsType included, or this class will not
         * compile.
         */
        @Serializable
        data class EmployeeJob(
            val selectedCompanyIds: HashSet<Long>,
            val selectedDepartmentsIds: HashSet<Long>,
            val detailsType: EmployeesAnalytics.DetailsType
        ) : Screen()
    }
}

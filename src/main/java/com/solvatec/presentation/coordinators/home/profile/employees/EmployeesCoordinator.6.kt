package com.solvatec.presentation.coordinators.home.profile.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable

class EmployeesCoordinator : NavigationCoordinatable, ComponentContext, CoroutineScopeOwner {

    @Serializable
    private sealed class Screen {

        @Serializable
        data class EmployeeDetails(
            val id: Long?,
            val employeeName: String?,
        ) : Screen()

        /**
         * DocumentModel and DetailsType must also be serializable, because they are stored inside
         * this screen.
         */
        @Serializable
        data class DocumentEdit(
            val documents: List<DocumentModel>,
            val detailsType: EmployeesAnalytics.DetailsType,
        ) : Screen()
    }
}

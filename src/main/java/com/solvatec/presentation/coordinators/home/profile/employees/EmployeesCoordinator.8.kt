package com.solvatec.presentation.coordinators.home.profile.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.specs.employees.types.Sex
import com.solvatec.core.network.specs.employees.types.StatusInt
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable

/**
 * Lifecycle and the other ComponentContext members come from the passed componentContext through
 * delegation.
 */
class EmployeesCoordinator(
    override val componentContext: ComponentContext,
    override val coroutineScope: CoroutineScope,
) : NavigationCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner {

    @Serializable
    private sealed class Screen {
        @Serializable
        data class EmployeesFilter(
            val status: StatusInt?,
        ) : Screen()

        /**
         * Birth date and sex may be null, but citizenship is required.
         */
        @Serializable
        data class EmployeePersonal(
            val birthDate: LocalDate?,
            val sex: Sex?,
            val citizenship: Citizenship,
            val detailsType: EmployeesAnalytics.DetailsType,
        ) : Screen()
    }
}

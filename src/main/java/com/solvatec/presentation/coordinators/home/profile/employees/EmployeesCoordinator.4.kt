package com.solvatec.presentation.coordinators.home.profile.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable

/**
 * Lifecycle and coroutine scope come from the constructor arguments through delegation, not from
 * this class.
 */
class EmployeesCoordinator(
    componentContext: ComponentContext,
    private val coroutineScopeOwner: CoroutineScopeOwner,
) : ComponentContext by componentContext,
    CoroutineScopeOwner by coroutineScopeOwner,
    NavigationCoordinatable {

    /**
     * Serializable so Decompose can save and restore the navigation stack, so every subclass and
     * each property type must stay serializable too.
     */
    @Serializable
    private sealed class Screen {

        @Serializable
        data class AccessRights(
            val travelPolicy: String?,
            val travelPolicyId: String?,
            val employeeEmail: String,
            val accessStatusString: StatusString,
            val travelPolicyVisible: Boolean,
            val ableToChangeStatus: Boolean,
            val detailsType: EmployeesAnalytics.DetailsType,
        ) : Screen()

        @Serializable
        data class AirlineSearch(val bonusCardIndex: Int) : Screen()
    }

}

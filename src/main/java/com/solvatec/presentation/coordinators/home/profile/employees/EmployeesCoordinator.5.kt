package com.solvatec.presentation.coordinators.home.profile.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable

public class EmployeesCoordinator(
    componentContext: ComponentContext,
) : NavigationCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by componentContext.asCoroutineScopeOwner() {

    // Navigation destinations; the whole hierarchy shares one lazily cached serializer.
    @Serializable
    private sealed class Screen {

        /**
         * Every property needs a serializer or this class fails to compile.
         */
        @Serializable
        public data class ContactEdit(
            public val emailEditable: Boolean,
            public val detailsType: EmployeesAnalytics.DetailsType,
            public val phoneNumber: String,
            public val email: String,
        ) : Screen()

        @Serializable
        public data class BonusCard(
            public val bonusCards: List<BonusCardModel>,
            public val detailsType: EmployeesAnalytics.DetailsType,
        ) : Screen()

        /**
         * Takes no arguments; as a data object its toString is its name.
         */
        @Serializable
        public data object CitizenshipSearch : Screen()
    }
}

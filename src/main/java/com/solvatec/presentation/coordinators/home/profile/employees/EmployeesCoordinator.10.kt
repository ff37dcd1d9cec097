package com.solvatec.presentation.coordinators.home.profile.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.common.DocumentModel
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable

internal class EmployeesCoordinator(
    context: ComponentContext,
) : NavigationCoordinatable,
    ComponentContext by context,
    CoroutineScopeOwner {

    // Serializable screens of the employees flow: tags, transliteration editing and travel policy.
    @Serializable
    private sealed class Screen {
        /**
         * A Set holds each tag id once, dropping duplicates.
         */
        @Serializable
        data class Tags(val selectedTagIds: Set<Long>) : Screen()

        /**
         * DocumentModel must be serializable too, or this screen won't compile; index is stored
         * unchecked.
         */
        @Serializable
        data class TransliterationEdit(val index: Int, val document: DocumentModel) : Screen()

        /**
         * travelPolicyId may be null.
         */
        @Serializable
        data class TravelPolicy(val travelPolicyId: String?) : Screen()
    }
}

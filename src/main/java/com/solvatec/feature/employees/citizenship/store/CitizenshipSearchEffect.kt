package com.solvatec.feature.employees.citizenship.store

import com.solvatec.core.network.common.dto.Citizenship

/**
 * Side effects the citizenship search store can request.
 */
internal sealed class CitizenshipSearchEffect {

    data object ObserveCitizenshipList : CitizenshipSearchEffect()

    data class FetchCitizenshipList (val query: String) : CitizenshipSearchEffect()

    /**
     * Carries the chosen citizenship.
     */
    data class Complete (val citizenship: Citizenship) : CitizenshipSearchEffect()

    data class SendOutputEvent (val event: CitizenshipSearchOutputEvent) : CitizenshipSearchEffect()
}

/*
 * Events sent out of the screen: leaving it, or finishing with a chosen citizenship.
 */
package com.solvatec.feature.employees.citizenship.store

import com.solvatec.core.network.common.dto.Citizenship

sealed class CitizenshipSearchOutputEvent {
    data object OnBack : CitizenshipSearchOutputEvent()
    data class OnComplete(val citizenship: Citizenship) : CitizenshipSearchOutputEvent()
}

/*
 * Sealed input events; the only variant carries employees as string pairs.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

sealed class ServiceInputEvent {
    data class AnnulationEmployeesInfo(val employees: List<Pair<String, String>>): ServiceInputEvent()
}

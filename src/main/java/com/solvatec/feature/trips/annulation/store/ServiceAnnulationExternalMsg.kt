/*
 * Parameterless messages from outside the store, usable wherever a ServiceAnnulationMsg is
 * accepted.
 */
package com.solvatec.feature.trips.annulation.store

sealed class ServiceAnnulationExternalMsg : ServiceAnnulationMsg {
    data object Refund : ServiceAnnulationExternalMsg()
    data object WriteToChat : ServiceAnnulationExternalMsg()
    data object Close : ServiceAnnulationExternalMsg()
}

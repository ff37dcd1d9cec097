/*
 * Defines the messages that can enter the trip service action store from outside; as a sealed
 * subtype of TripServiceActionMsg, they can be matched exhaustively.
 */
package com.solvatec.feature.trips.trip_service_action.store

sealed class TripServiceActionExternalMsg : TripServiceActionMsg {
    data object OnOpen : TripServiceActionExternalMsg()
    data object Close : TripServiceActionExternalMsg()
    data object SendComment : TripServiceActionExternalMsg()
    data class ChangeComment(val comment: String) : TripServiceActionExternalMsg()
    data object Update : TripServiceActionExternalMsg()
}

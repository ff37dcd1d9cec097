/*
 * Messages sent into the rename store from outside: save a name, close, or validate a name.
 */
package com.solvatec.feature.trips.trip_rename.store

sealed class TripRenameExternalMsg : TripRenameMsg {

    data class SaveNewName(val newName: String) : TripRenameExternalMsg()

    object Close : TripRenameExternalMsg()

    data class ValidateName(val newName: String) : TripRenameExternalMsg()
}

/*
 * Shared supertype of the external and internal rename messages, so the store handles both as one
 * type.
 */
package com.solvatec.feature.trips.trip_rename.store

sealed interface TripRenameMsg

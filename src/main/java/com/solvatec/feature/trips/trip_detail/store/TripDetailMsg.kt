/*
 * Sealed marker type shared by every trip detail message.
 */
package com.solvatec.feature.trips.trip_detail.store

sealed interface TripDetailMsg

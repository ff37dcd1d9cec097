/*
 * The common message type, whose external and internal subtypes Feature's update dispatches on.
 */
package com.solvatec.feature.tripdetail.internal.trip.feature

sealed interface TripMsg

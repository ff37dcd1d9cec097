/*
 * Holds the number of consecutive successful bookings that triggers the review callback.
 */
@file:JvmName("BookingTripsStoreKt")

package com.solvatec.core.stores

const val MaxBookedTrips = 5

/*
 * Common sealed type for all booking details messages, limiting implementations to this package
 * and module.
 */
package com.solvatec.feature.booking.details.feature

sealed interface BookingDetailsMsg

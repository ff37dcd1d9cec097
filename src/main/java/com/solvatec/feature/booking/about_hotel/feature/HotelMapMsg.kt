/*
 * Common supertype that the store's combined update splits apart.
 */
package com.solvatec.feature.booking.about_hotel.feature

sealed interface HotelMapMsg

/*
 * A sealed parent that lets external and internal hotel info messages share one type.
 */
package com.solvatec.feature.hotel.hotelinfo.feature

sealed interface HotelInfoMsg

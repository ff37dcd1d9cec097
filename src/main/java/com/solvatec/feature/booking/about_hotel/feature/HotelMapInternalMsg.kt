/*
 * Message branch that is handled by the internal updater alone.
 */
package com.solvatec.feature.booking.about_hotel.feature

internal sealed class HotelMapInternalMsg : HotelMapMsg

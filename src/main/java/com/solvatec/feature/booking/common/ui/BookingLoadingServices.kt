/*
 * Declares three constants, Plane, Hotel and Train, with an empty companion object.
 */
package com.solvatec.feature.booking.common.ui

enum class BookingLoadingServices {
    Plane,
    Hotel,
    Train,
    ;

    companion object
}

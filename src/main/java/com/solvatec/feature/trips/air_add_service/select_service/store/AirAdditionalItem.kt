/*
 * Enumerates four additional item kinds, used to tag each selectable service row in the view
 * state.
 */
package com.solvatec.feature.trips.air_add_service.select_service.store

enum class AirAdditionalItem {
    SEAT_PLACE, ADDITIONAL_BAGGAGE, FLIGHT_CERTIFICATE, MEET_IN_AIRPORT
}

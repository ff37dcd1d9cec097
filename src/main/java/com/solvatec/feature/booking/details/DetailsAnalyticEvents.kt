/*
 * Defines the analytics events raised from a booking's details screen, each tagged with the cart
 * and service ids it was fired for. Each case of the nested sealed Details hierarchy is turned
 * into an EventInput by one input getter, which picks a fixed event name and builds the parameter
 * map. Because the hierarchy is sealed, the when in that getter is exhaustive, so a new case will
 * not compile until it gets a branch there.
 */
package com.solvatec.feature.booking.details

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.analytics.convertToAnalyticName
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse

/**
 * Root of the details-screen events; it implements AnalyticEvent, so each case must supply an
 * input, which Details does for all of its subclasses at once.
 */
sealed class DetailsAnalyticEvents: AnalyticEvent {
    sealed class Details: DetailsAnalyticEvents() {
        /**
         * Opened, InfoOpened and DeletePressed carry a nullable service type, which becomes an
         * extra "service" parameter; the other cases send only the two ids.
         */
        data class Opened(
            val service: BookingItemPartResponse.Type?,
            val serviceId: Long,
            val cartId: Long
        ): Details()

        data class InfoOpened(
            val service: BookingItemPartResponse.Type?,
            val serviceId: Long,
            val cartId: Long
        ): Details()

        data class AirCertificate(
            val serviceId: Long,
            val cartId: Long
        ): Details()

        data class DeletePressed(
            val service: BookingItemPartResponse.Type?,
            val serviceId: Long,
            val cartId: Long
        ): Details()

        data class HotelAddressPressed(
            val serviceId: Long,
            val cartId: Long
        ): Details()
        data class HotelMapOpened(
            val serviceId: Long,
            val cartId: Long
        ): Details()

        data class BookAir(
            val serviceId: Long,
            val cartId: Long
        ): Details()

        /**
         * In every branch cartId is sent under "basketID" and serviceId under "tripID". For
         * example, Opened(service, serviceId = 7, cartId = 3) yields
         * "order_details_services_opened" with basketID 3, tripID 7 and the converted service
         * name.
         */
        override val input: EventInput
            get() = when(this) {
                is Opened -> event(
                    name = "order_details_services_opened",
                    params = mapOf(
                        "basketID" to cartId,
                        "tripID" to serviceId,
                        "service" to convertToAnalyticName(service)
                    )
                )
                is InfoOpened -> event(
                    name = "order_details_information_opened",
                    params = mapOf(
                        "basketID" to cartId,
                        "tripID" to serviceId,
                        "service" to convertToAnalyticName(service)
                    )
                )
                is AirCertificate -> event(
                    name = "order_details_air_reference_pressed",
                    params = mapOf(
                        "basketID" to cartId,
                        "tripID" to serviceId
                    )
                )
                is DeletePressed -> event(
                    name = "order_details_delete_pressed",
                    params = mapOf(
                        "basketID" to cartId,
                        "tripID" to serviceId,
                        "service" to convertToAnalyticName(service)
                    )
                )
                is HotelAddressPressed -> event(
                    name = "orders_copy_address_hotel_pressed",
                    params = mapOf(
                        "basketID" to cartId,
                        "tripID" to serviceId
                    )
                )
                is HotelMapOpened -> event(
                    name = "order_details_hotel_map_opened",
                    params = mapOf(
                        "basketID" to cartId,
                        "tripID" to serviceId
                    )
                )
                is BookAir -> event(
                    name = "order_details_air_reserve_pressed",
                    params = mapOf(
                        "basketID" to cartId,
                        "tripID" to serviceId
                    )
                )
            }
        }
}

/*
 * Defines the booking list's analytics events as a sealed hierarchy, where each case carries only
 * the identifiers its event needs. The overridden input getter turns the case it is read on into
 * an event name and an optional parameter map through the event helper. Cart identifiers always go
 * under the basketID key and service identifiers under tripID. Every case that holds a service
 * type also adds a service entry built by convertToAnalyticName. Nothing is stored beyond the
 * constructor values, and the when is evaluated again on each read of input.
 */
package com.solvatec.feature.booking.list

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.analytics.convertToAnalyticName
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse

/**
 * Because the class is sealed, the when in input must cover every subclass, so adding a case
 * without a matching branch there fails to compile.
 */
sealed class ListBookingAnalytics : AnalyticEvent {
    data object NoServices : ListBookingAnalytics()
    /**
     * This id is sent as basketID, so it is a cart identifier despite its generic name; EditName
     * follows the same rule.
     */
    data class Cleared(
        val id: Long
    ) : ListBookingAnalytics()

    data class EditName(
        val id: Long
    ) : ListBookingAnalytics()

    /**
     * Like NoServices, this singleton is reported with a bare event name and no parameters.
     */
    data object Unavailable : ListBookingAnalytics()
    data class RequestTripPressed(
        val cartId: Long
    ) : ListBookingAnalytics()

    /**
     * Reported as orders_add_analytics_pressed; the nullable serviceType goes into
     * convertToAnalyticName with no null check here.
     */
    data class AddServiceAnalytic(
        val serviceType: BookingItemPartResponse.Type?,
        val cartId: Long,
        val serviceId: Long
    ) : ListBookingAnalytics()

    data class AddEmployee(
        val serviceType: BookingItemPartResponse.Type?,
        val cartId: Long,
        val serviceId: Long
    ) : ListBookingAnalytics()

    data class DeleteService(
        val serviceType: BookingItemPartResponse.Type?,
        val cartId: Long,
        val serviceId: Long
    ) : ListBookingAnalytics()

    data class DetailsPressed(
        val cartId: Long,
        val serviceId: Long
    ) : ListBookingAnalytics()

    data class PayPressed(
        val cartId: Long
    ) : ListBookingAnalytics()

    /**
     * The banner text is sent verbatim under bannerBooking, and its event name is the only one in
     * this class without the orders_ prefix.
     */
    data class OrderBanner(val banner: String, val cartId: Long) : ListBookingAnalytics()

    /**
     * The violations text is passed on unchanged, so any formatting of the violation list must
     * happen before this case is built.
     */
    data class TravelPolicyOpened(
        val serviceType: BookingItemPartResponse.Type?,
        val cartId: Long,
        val serviceId: Long,
        val violations: String
    ) : ListBookingAnalytics()

    data class AddTravelPolicy(
        val serviceType: BookingItemPartResponse.Type?,
        val cartId: Long,
        val serviceId: Long
    ) : ListBookingAnalytics()

    data class TariffCancellationsPressed(
        val cartId: Long
    ) : ListBookingAnalytics()

    data class SentForApproval(
        val cartId: Long
    ) : ListBookingAnalytics()

    /**
     * Each branch hands a fixed event name to event; for example, PayPressed(cartId = 42) yields
     * orders_pay_pressed with basketID 42.
     */
    override val input: EventInput
        get() = when (this) {
            is Cleared -> event(
                "orders_clear_pressed",
                mapOf("basketID" to id)
            )
            is EditName -> event(
                "orders_editing_name_trip_pressed",
                mapOf("basketID" to id)
            )
            // Object cases are matched by equality rather than with is, which works because each
            // data object has a single instance.
            NoServices -> event("orders_no_services_opened")
            is AddServiceAnalytic -> event(
                "orders_add_analytics_pressed",
                mapOf(
                    "basketID" to cartId,
                    "tripID" to serviceId,
                    "service" to convertToAnalyticName(this.serviceType)
                )
            )
            is AddEmployee -> event(
                "orders_add_employee_pressed",
                mapOf(
                    "basketID" to cartId,
                    "tripID" to serviceId,
                    "service" to convertToAnalyticName(this.serviceType)
                )
            )
            is DeleteService -> event(
                "orders_delete_pressed",
                mapOf(
                    "basketID" to cartId,
                    "tripID" to serviceId,
                    "service" to convertToAnalyticName(this.serviceType)
                )
            )
            is DetailsPressed -> event(
                "orders_details_trip_pressed",
                mapOf(
                    "basketID" to cartId,
                    "tripID" to serviceId
                )
            )
            is TariffCancellationsPressed -> event(
                "orders_tariff_application_cancellations_pressed",
                mapOf("basketID" to cartId)
            )
            is PayPressed -> event(
                "orders_pay_pressed",
                mapOf("basketID" to cartId)
            )
            Unavailable -> event("orders_temporarily_unavailable_opened")
            is RequestTripPressed -> event(
                "orders_request_trip_pressed",
                mapOf("basketID" to cartId)
            )
            is OrderBanner -> event(
                "order_banner_booking_services",
                mapOf(
                    "basketID" to cartId,
                    "bannerBooking" to banner
                )
            )
            is TravelPolicyOpened -> event(
                "orders_travel_policy_opened",
                mapOf(
                    "basketID" to cartId,
                    "tripID" to serviceId,
                    "service" to convertToAnalyticName(this.serviceType),
                    "violations" to violations
                )
            )
            is AddTravelPolicy -> event(
                "orders_reasons_travel_policy_pressed",
                mapOf(
                    "basketID" to cartId,
                    "tripID" to serviceId,
                    "service" to convertToAnalyticName(this.serviceType)
                )
            )
            is SentForApproval -> event(
                "orders_on_approval_button_pressed",
                mapOf("basketID" to cartId)
            )
        }
}

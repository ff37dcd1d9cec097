/*
 * Defines the search-screen analytics events and turns each one into an event name plus parameters
 * for the analytics layer. Each subclass of Common is a data class or object carrying the data for
 * one event, and its input getter builds the payload when it is read. Service types and trip
 * statuses are mapped to lowercase snake_case strings by private extension functions. The
 * companion's CityAnalytic and DateAnalytic types build prefixed string labels from a city or a
 * date.
 */
package com.solvatec.core.network.common.analytics

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.core.network.specs.trips.common.TripStatus
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.format

interface SearchEvent : AnalyticEvent {

    // EN: some events are sharing base interfaces
    // RU: некоторые события объединены в базовые интерфейсы
    sealed class Common : SearchEvent {

        data object NoConnection : Common()

        data class NoSearchResults(val service: TripServiceType) : Common()

        data class OpenedResults(val service: TripServiceType) : Common()

        data class SearchFindPressed(val service: TripServiceType) : Common()

        data class AddToCartPressed(val service: TripServiceType) : Common()

        /**
         * The passenger count is sent as a raw Int under "numberPassenger", not turned into a
         * string like the service values.
         */
        data class PassangerNumberChosen(val number: Int) : Common()

        /**
         * The when covers every Common subclass with no else branch, so adding a subclass without
         * a branch here stops compilation. NoConnection sends only a name, while each service
         * event sends its mapped service under the "service" key.
         */
        override val input: EventInput
            get() = when (this) {

               is NoConnection -> event("no_connection_screen_opened")

               is SearchFindPressed -> event(
                    name = "search_find_button_pressed",
                    params = mapOf("service" to service.convertToAnalyticName()),
                )

               is AddToCartPressed -> event(
                    name = "search_results_add_cart_button_pressed",
                    params = mapOf("service" to service.convertToAnalyticName()),
                )

               is PassangerNumberChosen -> event(
                    name = "search_passenger_chosen",
                    params = mapOf("numberPassenger" to number),
                )

               is NoSearchResults -> event(
                    name = "no_search_results_screen_opened",
                    params = mapOf("service" to service.convertToAnalyticName()),
                )

               is OpenedResults -> event(
                    name = "search_results_screen_opened",
                    params = mapOf("service" to service.convertToAnalyticName()),
                )
            }
    }

    /**
     * Every TripStatus constant is mapped with no else branch, so adding a status forces a new
     * entry here.
     */
    private fun TripStatus.convertToAnalyticName(): String = when (this) {
        TripStatus.BOOKED -> "booked"
        TripStatus.CANCELLED -> "cancelled"
        TripStatus.AWAITING_CONFIRMATION -> "awaiting_confirmation"
        TripStatus.COMPLETED -> "completed"
        TripStatus.AWAITING_TICKETING -> "awaiting_ticketing"
    }

    companion object {
        sealed class CityAnalytic {
            data class Departure(val city: String) : CityAnalytic()

            data class Arrival(val city: String) : CityAnalytic()

            /**
             * The city is put in as given, with no trimming or case change; for example,
             * Arrival("Kazan") gives "arrival_Kazan".
             */
            fun toAnalytic(): String {
                return when (this) {
                    is Arrival -> "arrival_${this.city}"
                    is Departure -> "departure_${this.city}"
                }
            }
        }

        sealed class DateAnalytic {
            data class There(val date: LocalDateTime) : DateAnalytic()

            data class Back(val date: LocalDateTime) : DateAnalytic()

            /**
             * The time of day is dropped and the date is written as dd.MM.yyyy, so two values on
             * the same day give the same label.
             */
            fun toAnalytic(): String {
                return when (this) {
                    is There -> "there_${this.date.format("dd.MM.yyyy")}"
                    is Back -> "back_${this.date.format("dd.MM.yyyy")}"
                }
            }
        }
    }
}

/**
 * This top-level private function is visible to the whole file. The
 * service.convertToAnalyticName() calls in Common resolve to it because their receiver is a
 * TripServiceType.
 */
private fun TripServiceType.convertToAnalyticName(): String = when (this) {
    TripServiceType.HOTEL -> "hotel"
    TripServiceType.AIR -> "air"
    TripServiceType.TRAIN -> "train"
    TripServiceType.TRANSFER -> "transfer"
    TripServiceType.AEROEXPRESS -> "aeroexpress"
    TripServiceType.TAXI_VOUCHER -> "taxi_voucher"
    TripServiceType.CUSTOM -> "custom"
}

/*
 * Turns hotel-feature user actions into analytics events. Each nested sealed group stands for one
 * screen, and its cases carry the values to report. Its input getter builds an EventInput with
 * event, from a fixed name and optional params, each time it is read. Values taken from the search
 * request's SortType and the hotel-info OpenReason are turned into fixed analytic strings by the
 * two private toAnalytic extensions at the end. No state is held, so events can be created and
 * sent in any order.
 */
package com.solvatec.feature.hotel.common

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.feature.hotel.HotelFeatureScope
import com.solvatec.feature.hotel.HotelFeatureScope.HotelInfoFeature.OpenReason
import kotlinx.datetime.LocalDate
import stg.datetime.datetime.format

/**
 * Root of every hotel analytics event. Each sealed group implements input with an exhaustive
 * when over its own cases, so a new case will not compile until it gets a branch.
 */
sealed class HotelAnalyticEvents : AnalyticEvent {

    /** Экран со списком отелей (Результат поиска) */
    sealed class ResultList : HotelAnalyticEvents() {
        data object Opened : ResultList()
        /**
         * The chosen sort type is sent as a string, not an enum name: for example, PriceAsc is
         * sent as "sortHotel" = "cheaperFirst".
         */
        data class SortingChosen(val type: SearchByRegionRequest.SortType) : ResultList()
        data object FiltersPressed : ResultList()
        data object MapPressed : ResultList()
        data object NoResultsOpened : ResultList()
        data object NoConnectionOpened : ResultList()

        /**
         * Events with generic names, such as the results-screen and no-results events, add
         * "service" = "hotel" to tell them apart. Events whose names already contain "hotel" are
         * sent with no params.
         */
        override val input: EventInput get() = when (this) {
            Opened -> event(
                name = "search_results_screen_opened",
                params = mapOf("service" to "hotel")
            )
            is SortingChosen -> event(
                name = "search_results_hotel_sorting_chosen",
                params = mapOf("sortHotel" to type.toAnalytic())
            )
            FiltersPressed -> event("search_results_hotel_filters_pressed")
            MapPressed -> event("search_results_hotel_map_chosen")
            NoResultsOpened -> event(
                name = "no_search_results_screen_opened",
                params = mapOf("service" to "hotel")
            )
            /**
             * Unlike NoResultsOpened, this event carries no "service" param, so it cannot be
             * linked to hotels by its params.
             */
            NoConnectionOpened -> event("no_connection_screen_opened")
        }
    }

    /** Фильтр */
    sealed class Filter : HotelAnalyticEvents() {
        data object Opened : Filter()
        data object ResetPressed : Filter()
        data object ApplyedPressed : Filter()

        /**
         * Event name strings are the keys that analytics receives, so changing the spelling of any
         * string here changes what is reported.
         */
        override val input: EventInput get() = when (this) {
            Opened -> event("hotel_filter_screen_opened")
            ResetPressed -> event("hotel_filter_button_reset")
            ApplyedPressed -> event("hotel_filter_button_applyed")
        }
    }

    /** Экран поиска */
    @Suppress("kotlin:S6218")
    sealed class Search : HotelAnalyticEvents() {
        data object Opened : Search()
        data class CityChosen(val city: String) : Search()
        /**
         * The pair is sent as a single "date" string: the first date, a hyphen, then the second
         * date, each formatted with the dd.MM.yyyy pattern.
         */
        data class DateChosen(val date: Pair<LocalDate, LocalDate>) : Search()
        data object EarlyCheckInChosen : Search()
        data object LateCheckOutChosen : Search()
        /**
         * The counts are sent as Int values, and rooms is sent under the key "numbers". For
         * example, numberGuests 3 and rooms 2 produce {"numberGuests": 3, "numbers": 2}.
         */
        data class GuestChosen(val numberGuests: Int, val rooms: Int) : Search()
        data object FindButtonPressed : Search()
        data object HistoryPressed : Search()

        override val input: EventInput get() = when (this) {
            Opened -> event("search_hotels_screen_opened")
            is CityChosen -> event(
                name = "search_hotel_city_chosen",
                params = mapOf("city" to city)
            )
            is DateChosen -> event(
                name = "search_hotel_date_chosen",
                params = mapOf("date" to "${
                    date.first.format("dd.MM.yyyy")
                }-${
                    date.second.format("dd.MM.yyyy")
                }")
            )
            EarlyCheckInChosen -> event("search_hotel_early_check_in_chosen")
            LateCheckOutChosen -> event("search_hotel_late_check_out_chosen")
            is GuestChosen -> event(
                name = "search_hotel_guest_chosen",
                params = mapOf(
                    "numberGuests" to numberGuests,
                    "numbers" to rooms
                )
            )
            /**
             * The find and history events use service-neutral names and add "service" = "hotel",
             * the same way as the result-list events.
             */
            FindButtonPressed -> event(
                name = "search_find_button_pressed",
                params = mapOf("service" to "hotel")
            )
            HistoryPressed -> event(
                name = "search_service_history_pressed",
                params = mapOf("service" to "hotel")
            )
        }
    }

    /** Карта */
    sealed class ResultMap : HotelAnalyticEvents() {
        data object Opened : ResultMap()
        data object CartOpened : ResultMap()

        override val input: EventInput get() = when (this) {
            Opened -> event("hotel_map_screen_opened")
            CartOpened -> event("map_hotel_cart_opened")
        }
    }

    /** Экран об отеле */
    sealed class Info : HotelAnalyticEvents() {
        /**
         * Every Info case carries the OpenReason that led to the screen. Each one reports it as
         * "hotelNavigation" through OpenReason.toAnalytic.
         */
        data class Opened(val reason: OpenReason) : Info()
        data class FeedbackOpened(val reason: OpenReason) : Info()
        data class DescriptionOpened(val reason: OpenReason) : Info()
        data class ServicesOpened(val reason: OpenReason) : Info()
        data class RoomPressed(val reason: OpenReason) : Info()

        override val input: EventInput get() = when (this) {
            is Opened -> event(
                name = "about_hotel_screen_opened",
                params = mapOf("hotelNavigation" to reason.toAnalytic())
            )
            is FeedbackOpened -> event(
                name = "hotel_feedback_screen_opened",
                params = mapOf("hotelNavigation" to reason.toAnalytic())
            )
            is DescriptionOpened -> event(
                name = "hotel_description_screen_opened",
                params = mapOf("hotelNavigation" to reason.toAnalytic())
            )
            is ServicesOpened -> event(
                name = "hotel_services_screen_opened",
                params = mapOf("hotelNavigation" to reason.toAnalytic())
            )
            is RoomPressed -> event(
                name = "hotel_room_button_pressed",
                params = mapOf("hotelNavigation" to reason.toAnalytic())
            )
        }
    }

    /** Экран со списком комнат */
    sealed class Rooms : HotelAnalyticEvents() {
        data object RatePressed : Rooms()
        data object InfoPressed : Rooms()
        /**
         * EmptyOpened is the only Rooms case that carries a reason. It sends the same
         * "hotelNavigation" value as the Info events.
         */
        data class EmptyOpened(val reason: OpenReason) : Rooms()

        override val input: EventInput get() = when (this) {
            RatePressed -> event("hotel_rate_button_pressed")
            InfoPressed -> event("hotel_room_information_opened")
            is EmptyOpened -> event(
                name = "no_options_available_screen_opened",
                params = mapOf("hotelNavigation" to reason.toAnalytic())
            )
        }
    }

    /** Экран с описанием тарифов */
    sealed class Rates : HotelAnalyticEvents() {
        /**
         * The room count is sent as an Int under "rooms", with no check on its range.
         */
        data class RoomsPressed(val count: Int) : Rates()
        data object CancellationPressed : Rates()
        data object MealPressed : Rates()
        data object AddToCartPressed : Rates()

        override val input: EventInput get() = when (this) {
            is RoomsPressed -> event(
                name = "hotel_rate_number_rooms_chosen",
                params = mapOf("rooms" to count)
            )

            CancellationPressed -> event("hotel_rate_cancellation_policy_opened")
            MealPressed -> event("hotel_rate_nutrition_information_opened")
            /**
             * The add-to-cart event uses a results-screen name shared across services, with
             * "service" = "hotel" added, even though it belongs to the rates screen.
             */
            AddToCartPressed -> event(
                name = "search_results_add_cart_button_pressed",
                params = mapOf("service" to "hotel")
            )
        }
    }

    /** Экран с информацией о тарифе */
    sealed class RoomAbout : HotelAnalyticEvents() {
        data object Opened : RoomAbout()

        override val input: EventInput get() = when (this) {
            Opened -> event("hotel_services_room_screen_opened")
        }
    }
}

/**
 * The when is an expression with no else branch, so every SortType value needs its own string.
 * Adding a new sort type stops compilation here until it is mapped.
 */
private fun SearchByRegionRequest.SortType.toAnalytic(): String = when (this) {
    SearchByRegionRequest.SortType.PriceAsc -> "cheaperFirst"
    SearchByRegionRequest.SortType.PriceDesc -> "moreExpensiveFirst"
    SearchByRegionRequest.SortType.Recommend -> "recommendedFirst"
    SearchByRegionRequest.SortType.DistanceToCenter -> "distanceFromCenter"
}

/**
 * Search and ListResultByRegion both map to "hotelExtradition", so the reported value cannot tell
 * those two entry points apart. The when has no else branch, so any new OpenReason must be given a
 * string here before the code compiles.
 */
private fun OpenReason.toAnalytic(): String = when (this) {
    OpenReason.Search -> "hotelExtradition"
    OpenReason.ListResultByRegion -> "hotelExtradition"
    OpenReason.MapResultByRegion -> "hotelMap"
    OpenReason.Booking -> "hotelBasket"
    OpenReason.Trips -> "hotelTrips"
    OpenReason.Favorite -> "favorite"
}

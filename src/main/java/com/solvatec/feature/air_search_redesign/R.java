package com.solvatec.feature.air_search_redesign;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int placeholder_plane = 2131231988;

        private drawable() {
        }
    }

    public static final class plurals {
        public static final int sw_air_changes = 2131755017;
        public static final int sw_air_passengers = 2131755018;

        private plurals() {
        }
    }

    public static final class string {
        public static final int sw_air_2_more_changes = 2131887555;
        public static final int sw_air_afternoon = 2131887556;
        public static final int sw_air_airport_change = 2131887557;
        public static final int sw_air_apply = 2131887558;
        public static final int sw_air_arrival_in = 2131887559;
        public static final int sw_air_by_tavel_duration = 2131887560;
        public static final int sw_air_by_time_departure = 2131887561;
        public static final int sw_air_by_travel_time = 2131887562;
        public static final int sw_air_change = 2131887563;
        public static final int sw_air_change_pay = 2131887564;
        public static final int sw_air_changes = 2131887565;
        public static final int sw_air_choose_tariff = 2131887566;
        public static final int sw_air_company_filter = 2131887567;
        public static final int sw_air_company_name = 2131887568;
        public static final int sw_air_complex_route = 2131887569;
        public static final int sw_air_departure_from = 2131887570;
        public static final int sw_air_error = 2131887571;
        public static final int sw_air_evening = 2131887572;
        public static final int sw_air_filter_search_back = 2131887573;
        public static final int sw_air_filters = 2131887574;
        public static final int sw_air_first_cheep = 2131887575;
        public static final int sw_air_first_expensive = 2131887576;
        public static final int sw_air_first_recommended = 2131887577;
        public static final int sw_air_hand_luggage = 2131887578;
        public static final int sw_air_hand_luggage_pay = 2131887579;
        public static final int sw_air_history = 2131887580;
        public static final int sw_air_luggage_include = 2131887581;
        public static final int sw_air_luggage_not_include = 2131887582;
        public static final int sw_air_luggage_pay = 2131887583;
        public static final int sw_air_monday = 2131887584;
        public static final int sw_air_no_changes = 2131887585;
        public static final int sw_air_no_hand_luggage = 2131887586;
        public static final int sw_air_non_change = 2131887587;
        public static final int sw_air_non_return = 2131887588;
        public static final int sw_air_noon = 2131887589;
        public static final int sw_air_not_chosen = 2131887590;
        public static final int sw_air_nothing_found = 2131887591;
        public static final int sw_air_only_there = 2131887592;
        public static final int sw_air_refresh_search = 2131887593;
        public static final int sw_air_refundable = 2131887594;
        public static final int sw_air_reset = 2131887595;
        public static final int sw_air_result_route_number = 2131887596;
        public static final int sw_air_return = 2131887597;
        public static final int sw_air_return_free = 2131887598;
        public static final int sw_air_return_pay = 2131887599;
        public static final int sw_air_route = 2131887600;
        public static final int sw_air_route_number = 2131887601;
        public static final int sw_air_routes_filter = 2131887602;
        public static final int sw_air_search_add_route = 2131887603;
        public static final int sw_air_search_cheapest = 2131887604;
        public static final int sw_air_search_check_name = 2131887605;
        public static final int sw_air_search_del = 2131887606;
        public static final int sw_air_search_done = 2131887607;
        public static final int sw_air_search_fastest = 2131887608;
        public static final int sw_air_search_find = 2131887609;
        public static final int sw_air_search_flight = 2131887610;
        public static final int sw_air_search_from = 2131887611;
        public static final int sw_air_search_noting_found = 2131887612;
        public static final int sw_air_search_passenger = 2131887613;
        public static final int sw_air_search_passenger_and_fare = 2131887614;
        public static final int sw_air_search_passengers = 2131887615;
        public static final int sw_air_search_title = 2131887616;
        public static final int sw_air_search_to = 2131887617;
        public static final int sw_air_search_when = 2131887618;
        public static final int sw_air_simple_route = 2131887619;
        public static final int sw_air_technical_seat = 2131887620;
        public static final int sw_air_there = 2131887621;
        public static final int sw_air_ticket_to_cart = 2131887622;
        public static final int sw_air_tickets_outdated = 2131887623;
        public static final int sw_air_time_filter = 2131887624;
        public static final int sw_air_to_cart = 2131887625;
        public static final int sw_air_too_much_time = 2131887626;
        public static final int sw_air_travel_policy = 2131887627;
        public static final int sw_air_trip_choose = 2131887628;
        public static final int sw_air_trip_choose_no_date = 2131887629;
        public static final int sw_air_trip_dates = 2131887630;
        public static final int sw_air_trip_sort = 2131887631;
        public static final int sw_air_try_change_search_params = 2131887632;
        public static final int sw_air_try_change_search_params_and_filters = 2131887633;
        public static final int sw_air_with_baggage = 2131887634;

        private string() {
        }
    }
}

package com.solvatec.feature.home;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int account_circle = 2131231454;
        public static final int aeroexpress_icon = 2131231459;
        public static final int home_basket = 2131231657;
        public static final int hotel = 2131231658;
        public static final int ic_air_filled = 2131231665;
        public static final int ic_airoexpress_filled = 2131231667;
        public static final int ic_cart = 2131231685;
        public static final int ic_chat = 2131231686;
        public static final int ic_hotel_filled = 2131231702;
        public static final int ic_profile = 2131231724;
        public static final int ic_search = 2131231733;
        public static final int ic_train_filled = 2131231742;
        public static final int ic_trip = 2131231745;
        public static final int message = 2131231884;
        public static final int money_check = 2131231891;
        public static final int phone = 2131231977;
        public static final int plane = 2131231989;
        public static final int right = 2131232001;
        public static final int smartdesk = 2131232018;
        public static final int suitcase = 2131232027;
        public static final int train_icon = 2131232041;

        private drawable() {
        }
    }

    public static final class string {
        public static final int sw_home_advance_report = 2131888207;
        public static final int sw_home_contact_us = 2131888208;
        public static final int sw_home_create = 2131888209;
        public static final int sw_home_create_report = 2131888210;
        public static final int sw_home_expenses = 2131888211;
        public static final int sw_home_flights = 2131888212;
        public static final int sw_home_home = 2131888213;
        public static final int sw_home_hotels = 2131888214;
        public static final int sw_home_info = 2131888215;
        public static final int sw_home_orders = 2131888216;
        public static final int sw_home_profile = 2131888217;
        public static final int sw_home_start_search = 2131888218;
        public static final int sw_home_train_tickets = 2131888219;
        public static final int sw_home_trips = 2131888220;

        private string() {
        }
    }
}

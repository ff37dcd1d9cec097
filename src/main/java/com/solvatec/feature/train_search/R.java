package com.solvatec.feature.train_search;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int ellipse_29 = 2131231546;
        public static final int ellipse_30 = 2131231547;
        public static final int find_train_1 = 2131231643;
        public static final int arrow_down_big_1 = 2131231467;
        public static final int arrow_down_big_2 = 2131231468;
        public static final int plus_button_add_2 = 2131231991;
        public static final int minus_1 = 2131231890;
        public static final int attention_travel_policy_02 = 2131231470;
        public static final int button_add_to_cart_01_2 = 2131231493;
        public static final int search_calendar_1 = 2131232007;
        public static final int ic_circle_1 = 2131231688;
        public static final int search_change_1 = 2131232008;
        public static final int search_pin_1 = 2131232012;
        public static final int search_loupe_1 = 2131232011;
        public static final int no_find_1 = 2131231948;
        public static final int login_user_1 = 2131231858;
        public static final int search_clear_1 = 2131232010;
    }

    public static final class string {
        private string() {}

        public static final int train_search_title = 2131888955;
        public static final int train_search_from = 2131888950;
        public static final int train_search_to = 2131888956;
        public static final int train_search_travellers1 = 2131888957;
        public static final int train_search_travellers2 = 2131888958;
        public static final int train_search_travellers3 = 2131888959;
        public static final int train_search_passengers = 2131888951;
        public static final int train_search_done = 2131888946;
        public static final int train_search_back = 2131888944;
        public static final int train_search_cancel = 2131888945;
        public static final int train_search_enter_station_from = 2131888947;
        public static final int train_search_enter_station_to = 2131888948;
        public static final int train_search_404 = 2131888942;
        public static final int train_search_again = 2131888943;
        public static final int train_search_filter_404 = 2131888949;
        public static final int train_search_tickets = 2131888954;
        public static final int train_search_search = 2131888952;
        public static final int train_search_searching = 2131888953;
    }
}

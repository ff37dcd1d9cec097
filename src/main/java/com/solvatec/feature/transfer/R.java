package com.solvatec.feature.transfer;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int bus = 2131231491;
        public static final int business = 2131231492;
        public static final int comfort = 2131231502;
        public static final int executive = 2131231552;
        public static final int minibus = 2131231886;
        public static final int minivan = 2131231887;
        public static final int minivan_vip = 2131231888;
        public static final int standard = 2131232022;
        public static final int undefined = 2131232063;
    }

    public static final class plurals {

        private plurals() {
        }

        public static final int sw_transfer_car_capacity = 2131755038;
    }

    public static final class string {

        private string() {
        }

        public static final int sw_transfer_add_to_cart = 2131888479;
        public static final int sw_transfer_added_to_cart = 2131888480;
        public static final int sw_transfer_and_similar = 2131888481;
        public static final int sw_transfer_apply = 2131888482;
        public static final int sw_transfer_filter_price_label = 2131888483;
        public static final int sw_transfer_filters = 2131888484;
        public static final int sw_transfer_find = 2131888485;
        public static final int sw_transfer_from = 2131888486;
        public static final int sw_transfer_history_empty = 2131888487;
        public static final int sw_transfer_in_app_error = 2131888488;
        public static final int sw_transfer_start_search = 2131888496;
        public static final int sw_transfer_price_from = 2131888489;
        public static final int sw_transfer_price_to = 2131888490;
        public static final int sw_transfer_reset = 2131888491;
        public static final int sw_transfer_search_history_label = 2131888492;
        public static final int sw_transfer_sort = 2131888493;
        public static final int sw_transfer_sort_highest_price_first = 2131888494;
        public static final int sw_transfer_sort_lowest_price_first = 2131888495;
        public static final int sw_transfer_travel_policy = 2131888502;
        public static final int sw_transfer_to = 2131888499;
        public static final int sw_transfer_transfer_type = 2131888500;
        public static final int sw_transfer_transfers = 2131888501;
        public static final int sw_transfer_try_change_search_params = 2131888505;
        public static final int sw_transfer_with_table_filter = 2131888506;
        public static final int sw_transfer_with_table_option = 2131888507;
        public static final int sw_transfer_without_table_option = 2131888508;
        public static final int sw_transfer_table_option_included = 2131888497;
        public static final int sw_transfer_table_option_not_included = 2131888498;
        public static final int sw_transfer_travel_policy_error = 2131888503;
        public static final int sw_transfer_travel_policy_not_selected = 2131888504;
    }
}

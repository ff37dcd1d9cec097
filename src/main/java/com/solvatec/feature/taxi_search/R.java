package com.solvatec.feature.taxi_search;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int sw_taxi_add_to_cart = 2131888448;
        public static final int sw_taxi_available_if_phone = 2131888449;
        public static final int sw_taxi_choose = 2131888450;
        public static final int sw_taxi_choose_date = 2131888451;
        public static final int sw_taxi_company_pay_way = 2131888452;
        public static final int sw_taxi_go_solvatec = 2131888453;
        public static final int sw_taxi_important_info = 2131888454;
        public static final int sw_taxi_info = 2131888455;
        public static final int sw_taxi_more_info_link = 2131888456;
        public static final int sw_taxi_search_add_to_cart = 2131888457;
        public static final int sw_taxi_search_chose_date = 2131888458;
        public static final int sw_taxi_search_empty_sum = 2131888459;
        public static final int sw_taxi_search_fill_field = 2131888460;
        public static final int sw_taxi_search_important_trip_info = 2131888461;
        public static final int sw_taxi_search_no_more_41_667 = 2131888462;
        public static final int sw_taxi_search_not_less_1 = 2131888463;
        public static final int sw_taxi_search_response_error = 2131888464;
        public static final int sw_taxi_search_sum_date = 2131888465;
        public static final int sw_taxi_search_taxi = 2131888466;
        public static final int sw_taxi_search_understand = 2131888467;
        public static final int sw_taxi_search_vat = 2131888468;
        public static final int sw_taxi_search_voucher_date = 2131888469;
        public static final int sw_taxi_search_voucher_small = 2131888470;
        public static final int sw_taxi_search_voucher_sum = 2131888471;
        public static final int sw_taxi_search_wiil_be_active = 2131888472;
        public static final int sw_taxi_select_dates = 2131888473;
        public static final int sw_taxi_service_add_nds = 2131888474;
        public static final int sw_taxi_service_class = 2131888475;
        public static final int sw_taxi_solvatec_go = 2131888476;
        public static final int sw_taxi_sum_return = 2131888477;
        public static final int sw_taxi_voucher_count = 2131888478;

        private string() {
        }
    }
}

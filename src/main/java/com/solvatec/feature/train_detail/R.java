package com.solvatec.feature.train_detail;

public final class R {
    private R() {}
    public static final class drawable {
        public static final int dialog_info_1            = 2131231538;
        public static final int attention_travel_policy_02 = 2131231470;
        public static final int find_train_1             = 2131231643;
        public static final int no_find_1                = 2131231948;
        public static final int button_add_to_cart_01_2  = 2131231493;
        public static final int train_wifi_icon_1        = 2131232047;
        public static final int train_ac_icon_1          = 2131232038;
        public static final int train_food_icon_1        = 2131232040;
        public static final int train_biowc_icon_1       = 2131232039;
        public static final int train_socket_icon_1      = 2131232043;
        public static final int train_pets_icon_1        = 2131232042;

        private drawable() {}
    }
    public static final class string {
        public static final int train_detail_404                = 2131888812;
        public static final int train_detail_404_text           = 2131888813;
        public static final int train_detail_add                = 2131888814;
        public static final int train_detail_again              = 2131888815;
        public static final int train_detail_arrival            = 2131888816;
        public static final int train_detail_arrival_msk        = 2131888817;
        public static final int train_detail_back               = 2131888818;
        public static final int train_detail_cancel             = 2131888819;
        public static final int train_detail_car                = 2131888820;
        public static final int train_detail_date               = 2131888821;
        public static final int train_detail_departure          = 2131888822;
        public static final int train_detail_departure_msk      = 2131888823;
        public static final int train_detail_error              = 2131888824;
        public static final int train_detail_filter_404         = 2131888825;
        public static final int train_detail_name               = 2131888826;
        public static final int train_detail_price_from         = 2131888827;
        public static final int train_detail_result             = 2131888828;
        public static final int train_detail_route              = 2131888829;
        public static final int train_detail_seats_down         = 2131888830;
        public static final int train_detail_seats_undef        = 2131888831;
        public static final int train_detail_seats_up           = 2131888832;
        public static final int train_detail_select_car         = 2131888833;
        public static final int train_detail_services           = 2131888834;
        public static final int train_detail_travellers1        = 2131888835;
        public static final int train_detail_travellers2        = 2131888836;
        public static final int train_detail_travellers3        = 2131888837;

        private string() {}
    }
}

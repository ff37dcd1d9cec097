package com.solvatec.feature.train_place;

public final class R {
    private R() {}
    public static final class drawable {
        public static final int attention_travel_policy_02 = 2131231470;
        public static final int dialog_info_1            = 2131231538;
        public static final int find_train_1             = 2131231643;
        public static final int no_find_1                = 2131231948;

        public static final int train_wifi_icon_1        = 2131232047;
        public static final int train_ac_icon_1          = 2131232038;
        public static final int train_food_icon_1        = 2131232040;
        public static final int train_biowc_icon_1       = 2131232039;
        public static final int train_socket_icon_1      = 2131232043;
        public static final int train_pets_icon_1        = 2131232042;

        public static final int ic_disable = 2131231693;
        public static final int ic_boy = 2131231674;
        public static final int ic_girl = 2131231700;

        public static final int ic_nav_left = 2131231720;
        public static final int ic_nav_right = 2131231721;

        private drawable() {}
    }
    public static final class string {
        public static final int train_place_404                           = 2131888898;
        public static final int train_place_again                         = 2131888899;
        public static final int train_place_all_coupe                     = 2131888900;
        public static final int train_place_arrival                       = 2131888901;
        public static final int train_place_arrival_msk                   = 2131888902;
        public static final int train_place_back                          = 2131888903;
        public static final int train_place_cancel                        = 2131888904;
        public static final int train_place_car_info                      = 2131888905;
        public static final int train_place_choose_cancel                 = 2131888906;
        public static final int train_place_choose_coupe                  = 2131888907;
        public static final int train_place_choose_seats                  = 2131888908;
        public static final int train_place_choose_seats2                 = 2131888909;
        public static final int train_place_choose_seats3                 = 2131888910;
        public static final int train_place_clear                         = 2131888911;
        public static final int train_place_date                          = 2131888912;
        public static final int train_place_departure                     = 2131888913;
        public static final int train_place_departure_msk                 = 2131888914;
        public static final int train_place_floor                         = 2131888915;
        public static final int train_place_indirect_route_travel_policy_error = 2131888916;
        public static final int train_place_name                          = 2131888917;
        public static final int train_place_no_seats                      = 2131888918;

        public static final int train_place_non_refund                    = 2131888919;
        public static final int train_place_non_refund_info               = 2131888920;
        public static final int train_place_price                         = 2131888921;
        public static final int train_place_route                         = 2131888922;
        public static final int train_place_scheme_move                   = 2131888923;
        public static final int train_place_seat_all                      = 2131888924;
        public static final int train_place_seat_bottom                   = 2131888925;
        public static final int train_place_seat_default                  = 2131888926;
        public static final int train_place_seat_info                     = 2131888927;
        public static final int train_place_seat_up                       = 2131888928;
        public static final int train_place_seats                         = 2131888929;
        public static final int train_place_seats2                        = 2131888930;
        public static final int train_place_seats3                        = 2131888931;
        public static final int train_place_select                        = 2131888932;
        public static final int train_place_select_seat                   = 2131888933;

        public static final int train_place_select_seats                  = 2131888934;
        public static final int train_place_services                      = 2131888935;
        public static final int train_place_sold_coupe                    = 2131888936;
        public static final int train_place_to_cart                       = 2131888937;
        public static final int train_place_to_cart2                      = 2131888938;
        public static final int train_place_travellers1                   = 2131888939;
        public static final int train_place_travellers2                   = 2131888940;
        public static final int train_place_travellers3                   = 2131888941;




        private string() {}
    }
}

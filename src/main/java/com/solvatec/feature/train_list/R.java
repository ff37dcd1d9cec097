package com.solvatec.feature.train_list;

public final class R {
    private R() {}
    public static final class drawable {
        public static final int arrow_down_big_1    = 2131231467;
        public static final int arrow_down_big_2    = 2131231468;
        public static final int attention_travel_policy_02 = 2131231470;
        public static final int dialog_info_1       = 2131231538;
        public static final int find_train_1        = 2131231643;
        public static final int ic_circle_1         = 2131231688;
        public static final int minus_1             = 2131231890;
        public static final int no_find_1           = 2131231948;
        public static final int plus_button_add_2   = 2131231991;
        public static final int search_calendar_1   = 2131232007;
        public static final int search_change_1     = 2131232008;
        public static final int search_clear_1      = 2131232010;
        public static final int search_loupe_1      = 2131232011;
        public static final int search_pin_1        = 2131232012;
        public static final int login_user_1        = 2131231858;

        private drawable() {}
    }
    public static final class string {
        public static final int train_list_404                  = 2131888862;
        public static final int train_list_404_text             = 2131888863;
        public static final int train_list_again                = 2131888864;
        public static final int train_list_back                 = 2131888865;
        public static final int train_list_cancel               = 2131888866;
        public static final int train_list_date                 = 2131888867;
        public static final int train_list_done                 = 2131888868;
        public static final int train_list_enter_station_from   = 2131888869;
        public static final int train_list_enter_station_to     = 2131888870;
        public static final int train_list_filter_404           = 2131888871;
        public static final int train_list_filter_shown1        = 2131888872;
        public static final int train_list_filter_shown2        = 2131888873;
        public static final int train_list_filter_tickets1      = 2131888874;
        public static final int train_list_filter_tickets2      = 2131888875;
        public static final int train_list_filter_tickets3      = 2131888876;
        public static final int train_list_from                 = 2131888877;
        public static final int train_list_name                 = 2131888878;
        public static final int train_list_passengers           = 2131888879;
        public static final int train_list_price_from           = 2131888880;
        public static final int train_list_reset                = 2131888881;
        public static final int train_list_search_select        = 2131888882;
        public static final int train_list_search_tickets       = 2131888883;
        public static final int train_list_searching            = 2131888884;
        public static final int train_list_seats                = 2131888885;
        public static final int train_list_seats2               = 2131888886;
        public static final int train_list_seats3               = 2131888887;
        public static final int train_list_time1                = 2131888888;
        public static final int train_list_time2                = 2131888889;
        public static final int train_list_time_d               = 2131888890;
        public static final int train_list_time_h               = 2131888891;
        public static final int train_list_time_m               = 2131888892;
        public static final int train_list_to                   = 2131888893;
        public static final int train_list_travellers1          = 2131888894;
        public static final int train_list_travellers2          = 2131888895;
        public static final int train_list_travellers3          = 2131888896;

        private string() {}
    }
}

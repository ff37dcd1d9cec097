package com.solvatec.feature.train_filter;

public final class R {
    private R() {}
    public static final class drawable {
        public static final int ellipse_29 = 2131231546;
        public static final int ellipse_30 = 2131231547;

        private drawable() {}
    }
    public static final class string {
        public static final int train_filter_arrival              = 2131888838;
        public static final int train_filter_arrival_station      = 2131888839;
        public static final int train_filter_cancel               = 2131888840;
        public static final int train_filter_car_type             = 2131888841;
        public static final int train_filter_clear                = 2131888842;
        public static final int train_filter_departure            = 2131888843;
        public static final int train_filter_departure_station    = 2131888844;
        public static final int train_filter_done                 = 2131888845;
        public static final int train_filter_from                 = 2131888846;
        public static final int train_filter_not_applied          = 2131888847;
        public static final int train_filter_price                = 2131888848;
        public static final int train_filter_sort_arrival_time    = 2131888849;
        public static final int train_filter_sort_departure_time  = 2131888850;
        public static final int train_filter_sort_duration        = 2131888851;
        public static final int train_filter_sort_price           = 2131888852;
        public static final int train_filter_sort_title           = 2131888853;
        public static final int train_filter_time_hour            = 2131888854;
        public static final int train_filter_time_minute          = 2131888855;
        public static final int train_filter_title               = 2131888856;
        public static final int train_filter_to                  = 2131888857;
        public static final int train_filter_travel_policy       = 2131888858;

        private string() {}
    }
}

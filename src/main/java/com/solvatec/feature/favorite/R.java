package com.solvatec.feature.favorite;

public final class R {
    private R() {
    }

    public static final class plurals {
        public static final int sw_favorite_changesCount = 2131755028;
        public static final int sw_favorite_seats = 2131755029;

        private plurals() {
        }
    }

    public static final class string {
        public static final int sw_favorite = 2131888184;
        public static final int sw_favorite_air_title = 2131888185;
        public static final int sw_favorite_avia_filter = 2131888186;
        public static final int sw_favorite_chose_dates = 2131888187;
        public static final int sw_favorite_empty_description = 2131888188;
        public static final int sw_favorite_hotel_title = 2131888189;
        public static final int sw_favorite_hotels_fiter = 2131888190;
        public static final int sw_favorite_no_back_description = 2131888191;
        public static final int sw_favorite_no_back_title = 2131888192;
        public static final int sw_favorite_no_connection_description = 2131888193;
        public static final int sw_favorite_no_connection_title = 2131888194;
        public static final int sw_favorite_no_transfer = 2131888195;
        public static final int sw_favorite_not_added = 2131888196;
        public static final int sw_favorite_not_deleted = 2131888197;
        public static final int sw_favorite_nothing_here = 2131888198;
        public static final int sw_favorite_start_search = 2131888199;
        public static final int sw_favorite_title_transfer = 2131888200;
        public static final int sw_favorite_train_filter = 2131888201;
        public static final int sw_favorite_train_number = 2131888202;
        public static final int sw_favorite_train_title = 2131888203;
        public static final int sw_favorite_transfer_filter = 2131888204;
        public static final int sw_favorite_transfer_unavailable = 2131888205;
        public static final int sw_favorite_update = 2131888206;

        private string() {
        }
    }
}

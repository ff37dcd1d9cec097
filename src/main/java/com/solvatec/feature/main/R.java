package com.solvatec.feature.main;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int aeroexpress_icon = 2131231459;
        public static final int hotel = 2131231658;
        public static final int message = 2131231884;
        public static final int money_check = 2131231891;
        public static final int phone = 2131231977;
        public static final int plane = 2131231989;
        public static final int right = 2131232001;
        public static final int train_icon = 2131232041;

        private drawable() {
        }
    }

    public static final class string {
        public static final int sw_main_advance_report = 2131888370;
        public static final int sw_main_aeroexpress = 2131888371;
        public static final int sw_main_contact_us = 2131888372;
        public static final int sw_main_create = 2131888373;
        public static final int sw_main_create_report = 2131888374;
        public static final int sw_main_dialog_change_content = 2131888375;
        public static final int sw_main_dialog_change_header = 2131888376;
        public static final int sw_main_favorite = 2131888377;
        public static final int sw_main_flights = 2131888378;
        public static final int sw_main_hotels = 2131888379;
        public static final int sw_main_info = 2131888380;
        public static final int sw_main_start_search = 2131888381;
        public static final int sw_main_taxi_search = 2131888382;
        public static final int sw_main_text_switcher_vacation = 2131888383;
        public static final int sw_main_text_switcher_work = 2131888384;
        public static final int sw_main_train_tickets = 2131888385;
        public static final int sw_main_transfer_search = 2131888386;

        private string() {
        }
    }
}

package com.solvatec.feature.sw_aeroexpress_search;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int map_aeroexpress = 2131231872;
        public static final int moscow_central_d1 = 2131231895;
        public static final int moscow_central_d1_big = 2131231896;
        public static final int moscow_metro_10 = 2131231897;
        public static final int moscow_metro_11 = 2131231898;
        public static final int moscow_metro_2 = 2131231899;
        public static final int moscow_metro_3 = 2131231900;
        public static final int moscow_metro_4 = 2131231901;
        public static final int moscow_metro_5 = 2131231902;
        public static final int moscow_metro_7 = 2131231903;
        public static final int moscow_metro_9 = 2131231904;
        public static final int moscow_ring_14 = 2131231905;
        public static final int moscow_ring_2 = 2131231906;

        private drawable() {
        }
    }

    public static final class plurals {
        public static final int sw_aeroexpress_count_ticket = 2131755016;

        private plurals() {
        }
    }

    public static final class string {
        public static final int sw_aeroexpress_add_booking = 2131887513;
        public static final int sw_aeroexpress_add_to_cart = 2131887514;
        public static final int sw_aeroexpress_bakovka = 2131887515;
        public static final int sw_aeroexpress_begovaya = 2131887516;
        public static final int sw_aeroexpress_belorussky_station = 2131887517;
        public static final int sw_aeroexpress_business_class = 2131887518;
        public static final int sw_aeroexpress_choose_date = 2131887519;
        public static final int sw_aeroexpress_choose_date_input = 2131887520;
        public static final int sw_aeroexpress_description = 2131887521;
        public static final int sw_aeroexpress_domodedovo_airport = 2131887522;
        public static final int sw_aeroexpress_domodedovo_station = 2131887523;
        public static final int sw_aeroexpress_error_add_booking = 2131887524;
        public static final int sw_aeroexpress_fili = 2131887525;
        public static final int sw_aeroexpress_general_info = 2131887526;
        public static final int sw_aeroexpress_information_title = 2131887527;
        public static final int sw_aeroexpress_kuntsevskaya = 2131887528;
        public static final int sw_aeroexpress_list_of_stops_title = 2131887529;
        public static final int sw_aeroexpress_nemchinkova = 2131887530;
        public static final int sw_aeroexpress_notification_odintsovo_sheremetyevo = 2131887531;
        public static final int sw_aeroexpress_notification_paveletsky_domodedovo = 2131887532;
        public static final int sw_aeroexpress_number_of_tickets = 2131887533;
        public static final int sw_aeroexpress_odintsovo = 2131887534;
        public static final int sw_aeroexpress_odintsovo_belorussky_sheremetyevo = 2131887535;
        public static final int sw_aeroexpress_okruzhnaya = 2131887536;
        public static final int sw_aeroexpress_paveletsky_domodedovo = 2131887537;
        public static final int sw_aeroexpress_paveletsky_station = 2131887538;
        public static final int sw_aeroexpress_savelovsky_station = 2131887539;
        public static final int sw_aeroexpress_scheme_title = 2131887540;
        public static final int sw_aeroexpress_select_date_aeroexpress = 2131887541;
        public static final int sw_aeroexpress_setun = 2131887542;
        public static final int sw_aeroexpress_sheremetyevo_bc = 2131887543;
        public static final int sw_aeroexpress_sheremetyevo_def = 2131887544;
        public static final int sw_aeroexpress_skolkovo = 2131887545;
        public static final int sw_aeroexpress_slavyansky_boulevard = 2131887546;
        public static final int sw_aeroexpress_testovskaya = 2131887547;
        public static final int sw_aeroexpress_ticket_price = 2131887548;
        public static final int sw_aeroexpress_title = 2131887549;
        public static final int sw_aeroexpress_transfers_mcc = 2131887550;
        public static final int sw_aeroexpress_transfers_mcd = 2131887551;
        public static final int sw_aeroexpress_transfers_mm = 2131887552;
        public static final int sw_aeroexpress_upper_boilers = 2131887553;
        public static final int sw_aeroexpress_workers_village = 2131887554;

        private string() {
        }
    }
}

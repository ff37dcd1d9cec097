package com.solvatec.feature.hotel;

public final class R {
    private R() {
    }

    public static final class plurals {
        public static final int sw_hotel_based_on_reviews = 2131755030;
        public static final int sw_hotel_guest = 2131755031;
        public static final int sw_hotel_guest_accusative = 2131755032;
        public static final int sw_hotel_night = 2131755033;
        public static final int sw_hotel_review = 2131755034;
        public static final int sw_hotel_room = 2131755035;
        public static final int sw_hotel_rooms_added = 2131755036;
        public static final int sw_hotel_rooms_left = 2131755037;

        private plurals() {
        }
    }

    public static final class string {
        public static final int sw_hotel_about_hotel = 2131888221;
        public static final int sw_hotel_add_to_cart = 2131888222;
        public static final int sw_hotel_bed_type_dbl = 2131888223;
        public static final int sw_hotel_bed_type_other = 2131888224;
        public static final int sw_hotel_bed_type_single = 2131888225;
        public static final int sw_hotel_bed_type_twin = 2131888226;
        public static final int sw_hotel_checkin_checkout = 2131888227;
        public static final int sw_hotel_city_short = 2131888228;
        public static final int sw_hotel_filter_breakfast = 2131888229;
        public static final int sw_hotel_filter_by_region_accommodation_type = 2131888230;
        public static final int sw_hotel_filter_by_region_accommodation_type_apartments = 2131888231;
        public static final int sw_hotel_filter_by_region_accommodation_type_guest_house = 2131888232;
        public static final int sw_hotel_filter_by_region_accommodation_type_hostel = 2131888233;
        public static final int sw_hotel_filter_by_region_accommodation_type_hotel = 2131888234;
        public static final int sw_hotel_filter_by_region_accommodation_type_mini_hotel = 2131888235;
        public static final int sw_hotel_filter_by_region_accommodation_type_resort_hotel = 2131888236;
        public static final int sw_hotel_filter_by_region_accommodation_type_sanatorium = 2131888237;
        public static final int sw_hotel_filter_by_region_apply = 2131888238;
        public static final int sw_hotel_filter_by_region_breakfast_included = 2131888239;
        public static final int sw_hotel_filter_by_region_distance_to_center_km = 2131888240;
        public static final int sw_hotel_filter_by_region_enter_value = 2131888241;
        public static final int sw_hotel_filter_by_region_free_cancellation = 2131888242;
        public static final int sw_hotel_filter_by_region_hotel_name = 2131888243;
        public static final int sw_hotel_filter_by_region_meal = 2131888244;
        public static final int sw_hotel_filter_by_region_price_from = 2131888245;
        public static final int sw_hotel_filter_by_region_price_per_night = 2131888246;
        public static final int sw_hotel_filter_by_region_price_to = 2131888247;
        public static final int sw_hotel_filter_by_region_rating = 2131888248;
        public static final int sw_hotel_filter_by_region_rating_excellent = 2131888249;
        public static final int sw_hotel_filter_by_region_rating_fairly_good = 2131888250;
        public static final int sw_hotel_filter_by_region_rating_good = 2131888251;
        public static final int sw_hotel_filter_by_region_reset = 2131888252;
        public static final int sw_hotel_filter_by_region_search_by_name = 2131888253;
        public static final int sw_hotel_filter_by_region_services_and_amenities = 2131888254;
        public static final int sw_hotel_filter_by_region_services_and_amenities_bar_restaurant = 2131888255;
        public static final int sw_hotel_filter_by_region_services_and_amenities_free_wifi = 2131888256;
        public static final int sw_hotel_filter_by_region_services_and_amenities_parking = 2131888257;
        public static final int sw_hotel_filter_by_region_services_and_amenities_pool = 2131888258;
        public static final int sw_hotel_filter_by_region_services_and_amenities_spa = 2131888259;
        public static final int sw_hotel_filter_by_region_services_and_amenities_sports = 2131888260;
        public static final int sw_hotel_filter_by_region_stars = 2131888261;
        public static final int sw_hotel_filter_by_region_stars_1 = 2131888262;
        public static final int sw_hotel_filter_by_region_stars_2 = 2131888263;
        public static final int sw_hotel_filter_by_region_stars_3 = 2131888264;
        public static final int sw_hotel_filter_by_region_stars_4 = 2131888265;
        public static final int sw_hotel_filter_by_region_stars_5 = 2131888266;
        public static final int sw_hotel_filter_by_region_title = 2131888267;
        public static final int sw_hotel_filter_by_region_travel_policy = 2131888268;
        public static final int sw_hotel_filter_by_region_travel_policy_not_selected = 2131888269;
        public static final int sw_hotel_filter_full_meal = 2131888270;
        public static final int sw_hotel_filter_lunch_dinner = 2131888271;
        public static final int sw_hotel_filter_only_online = 2131888272;
        public static final int sw_hotel_filter_reset_travel_policy = 2131888273;
        public static final int sw_hotel_hotel_description = 2131888274;
        public static final int sw_hotel_important_information = 2131888275;
        public static final int sw_hotel_info_select_rooms = 2131888276;
        public static final int sw_hotel_km_from_center = 2131888277;
        public static final int sw_hotel_liked = 2131888278;
        public static final int sw_hotel_list_by_region_change_search_parameters = 2131888279;
        public static final int sw_hotel_list_by_region_distance_from_center = 2131888280;
        public static final int sw_hotel_list_by_region_loading_cancel = 2131888281;
        public static final int sw_hotel_list_by_region_loading_subtitle = 2131888282;
        public static final int sw_hotel_list_by_region_loading_title = 2131888283;
        public static final int sw_hotel_list_by_region_nothing_found = 2131888284;
        public static final int sw_hotel_list_by_region_on_map = 2131888285;
        public static final int sw_hotel_list_by_region_price_from = 2131888286;
        public static final int sw_hotel_list_by_region_sorting_cheaper = 2131888287;
        public static final int sw_hotel_list_by_region_sorting_expensive = 2131888288;
        public static final int sw_hotel_list_by_region_sorting_nearest_to_center = 2131888289;
        public static final int sw_hotel_list_by_region_sorting_recommended = 2131888290;
        public static final int sw_hotel_list_by_region_sorting_title = 2131888291;
        public static final int sw_hotel_map_by_region_change_search_parameters = 2131888292;
        public static final int sw_hotel_map_by_region_loading_cancel = 2131888293;
        public static final int sw_hotel_map_by_region_loading_subtitle = 2131888294;
        public static final int sw_hotel_map_by_region_loading_title = 2131888295;
        public static final int sw_hotel_map_by_region_nothing_found = 2131888296;
        public static final int sw_hotel_map_by_region_on_map = 2131888297;
        public static final int sw_hotel_map_by_region_price_from = 2131888298;
        public static final int sw_hotel_no_back_description = 2131888299;
        public static final int sw_hotel_no_back_title = 2131888300;
        public static final int sw_hotel_no_ratings = 2131888301;
        public static final int sw_hotel_not_liked = 2131888302;
        public static final int sw_hotel_notification_add_to_cart_failure = 2131888303;
        public static final int sw_hotel_notification_add_to_cart_success = 2131888304;
        public static final int sw_hotel_place_choose_check_spelling = 2131888305;
        public static final int sw_hotel_place_choose_nothing_found = 2131888306;
        public static final int sw_hotel_place_choose_search_city_or_hotel = 2131888307;
        public static final int sw_hotel_place_choose_you_searched_for = 2131888308;
        public static final int sw_hotel_rate_add_to_cart = 2131888309;
        public static final int sw_hotel_rate_half_pansion = 2131888310;
        public static final int sw_hotel_rate_important_information = 2131888311;
        public static final int sw_hotel_rate_important_information_check_in = 2131888312;
        public static final int sw_hotel_rate_information_action = 2131888313;
        public static final int sw_hotel_rate_information_description = 2131888314;
        public static final int sw_hotel_rate_information_title = 2131888315;
        public static final int sw_hotel_rate_late_check_in_out = 2131888316;
        public static final int sw_hotel_rate_meal_excluded = 2131888317;
        public static final int sw_hotel_rate_meal_included = 2131888318;
        public static final int sw_hotel_rate_meal_late_check_out = 2131888319;
        public static final int sw_hotel_rate_refundable_excluded = 2131888320;
        public static final int sw_hotel_rate_refundable_included = 2131888321;
        public static final int sw_hotel_rate_refundable_included_to_date = 2131888322;
        public static final int sw_hotel_rate_vat = 2131888323;
        public static final int sw_hotel_rate_vat_short = 2131888324;
        public static final int sw_hotel_read_all_news = 2131888325;
        public static final int sw_hotel_read_full = 2131888326;
        public static final int sw_hotel_read_full_descr = 2131888327;
        public static final int sw_hotel_refund_rules = 2131888328;
        public static final int sw_hotel_result_rooms_night = 2131888329;
        public static final int sw_hotel_result_rooms_night_price = 2131888330;
        public static final int sw_hotel_reviews = 2131888331;
        public static final int sw_hotel_room_about_title = 2131888332;
        public static final int sw_hotel_rooms_about_services = 2131888333;
        public static final int sw_hotel_rooms_bed_type_dbl = 2131888334;
        public static final int sw_hotel_rooms_bed_type_other = 2131888335;
        public static final int sw_hotel_rooms_bed_type_single = 2131888336;
        public static final int sw_hotel_rooms_bed_type_twin = 2131888337;
        public static final int sw_hotel_rooms_choose_tariff = 2131888338;
        public static final int sw_hotel_rooms_empty_description = 2131888339;
        public static final int sw_hotel_rooms_empty_title = 2131888340;
        public static final int sw_hotel_rooms_last_number_left = 2131888341;
        public static final int sw_hotel_rooms_price_from = 2131888342;
        public static final int sw_hotel_rooms_services = 2131888343;
        public static final int sw_hotel_rooms_watch_all = 2131888344;
        public static final int sw_hotel_search_action = 2131888345;
        public static final int sw_hotel_search_calendar_modal_select = 2131888346;
        public static final int sw_hotel_search_calendar_modal_select_format = 2131888347;
        public static final int sw_hotel_search_calendar_modal_title = 2131888348;
        public static final int sw_hotel_search_check_modal_not_needed = 2131888349;
        public static final int sw_hotel_search_check_modal_select = 2131888350;
        public static final int sw_hotel_search_city_or_hotel = 2131888351;
        public static final int sw_hotel_search_counter_modal_done = 2131888352;
        public static final int sw_hotel_search_counter_modal_guests = 2131888353;
        public static final int sw_hotel_search_counter_modal_guests_redesign = 2131888354;
        public static final int sw_hotel_search_counter_modal_room_redesign = 2131888355;
        public static final int sw_hotel_search_counter_modal_title = 2131888356;
        public static final int sw_hotel_search_counter_modal_title_redesign = 2131888357;
        public static final int sw_hotel_search_date_of_residence = 2131888358;
        public static final int sw_hotel_search_early_check_in = 2131888359;
        public static final int sw_hotel_search_early_check_in_modal_description = 2131888360;
        public static final int sw_hotel_search_early_check_in_modal_title = 2131888361;
        public static final int sw_hotel_search_late_check_out = 2131888362;
        public static final int sw_hotel_search_late_check_out_modal_description = 2131888363;
        public static final int sw_hotel_search_late_check_out_modal_title = 2131888364;
        public static final int sw_hotel_search_no = 2131888365;
        public static final int sw_hotel_search_title = 2131888366;
        public static final int sw_hotel_services_and_amenities = 2131888367;
        public static final int sw_hotel_watch_all_amentities = 2131888368;
        public static final int sw_hotels_popular_destinations = 2131888369;

        private string() {
        }
    }
}

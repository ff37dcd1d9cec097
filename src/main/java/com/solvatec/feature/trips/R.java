package com.solvatec.feature.trips;

public final class R {
    private R() {
    }

    public static final class plurals {

        public static final int sw_trips_booking_cancellation = 2131755039;

        public static final int sw_trips_detail_people = 2131755040;

        public static final int sw_trips_during_days = 2131755041;

        public static final int sw_trips_filter_result_format = 2131755042;

        public static final int sw_trips_hour_plural = 2131755043;

        public static final int sw_trips_list_employees = 2131755044;

        public static final int sw_trips_list_out_of_format = 2131755045;

        public static final int sw_trips_seats_plural = 2131755046;

        public static final int sw_trips_trips = 2131755047;

        private plurals() {
        }
    }

    public static final class string {

        public static final int sw_trips_Route = 2131888514;

        public static final int sw_trips_accommodation = 2131888515;

        public static final int sw_trips_add_employees = 2131888516;

        public static final int sw_trips_add_services = 2131888517;

        public static final int sw_trips_add_value_text = 2131888518;

        public static final int sw_trips_add_vouchers = 2131888519;

        public static final int sw_trips_adittional_air_flight_type = 2131888520;

        public static final int sw_trips_adress_is_copied = 2131888521;

        public static final int sw_trips_aeroexpress_title = 2131888522;

        public static final int sw_trips_air_additional_itmes = 2131888523;

        public static final int sw_trips_air_additional_services_refund_with_ticket = 2131888524;

        public static final int sw_trips_air_cancelled = 2131888525;

        public static final int sw_trips_air_change_information = 2131888526;

        public static final int sw_trips_air_refund_with_additional = 2131888527;

        public static final int sw_trips_amount_will_return = 2131888528;

        public static final int sw_trips_analysts = 2131888529;

        public static final int sw_trips_analytic = 2131888530;

        public static final int sw_trips_analytic_placeholder = 2131888531;

        public static final int sw_trips_annul_error = 2131888532;

        public static final int sw_trips_arrival = 2131888533;

        public static final int sw_trips_available_applications = 2131888534;

        public static final int sw_trips_blank_certificate = 2131888535;

        public static final int sw_trips_booking_amount_return = 2131888536;

        public static final int sw_trips_booking_amount_return_with_penalty = 2131888537;

        public static final int sw_trips_booking_amount_taxi = 2131888538;

        public static final int sw_trips_booking_aount_no_return = 2131888539;

        public static final int sw_trips_booking_cancelled = 2131888540;

        public static final int sw_trips_booking_code = 2131888541;

        public static final int sw_trips_booking_date = 2131888542;

        public static final int sw_trips_booking_from = 2131888543;

        public static final int sw_trips_booking_refund = 2131888544;

        public static final int sw_trips_booking_to = 2131888545;

        public static final int sw_trips_booking_train_place = 2131888546;

        public static final int sw_trips_breakfast = 2131888547;

        public static final int sw_trips_cancel_booking = 2131888548;

        public static final int sw_trips_cancel_voucher = 2131888549;

        public static final int sw_trips_cancell_booking = 2131888550;

        public static final int sw_trips_cant_booking_cancel = 2131888551;

        public static final int sw_trips_change_avia = 2131888552;

        public static final int sw_trips_change_booking = 2131888553;

        public static final int sw_trips_change_conditions = 2131888554;

        public static final int sw_trips_change_item = 2131888555;

        public static final int sw_trips_change_mice = 2131888556;

        public static final int sw_trips_change_service = 2131888557;

        public static final int sw_trips_change_trnsfer = 2131888558;

        public static final int sw_trips_change_vip = 2131888559;

        public static final int sw_trips_changing_booking = 2131888560;

        public static final int sw_trips_check_in = 2131888561;

        public static final int sw_trips_check_out = 2131888562;

        public static final int sw_trips_cheque_not_valid = 2131888563;

        public static final int sw_trips_completed_empty_description = 2131888564;

        public static final int sw_trips_completed_empty_title = 2131888565;

        public static final int sw_trips_continue = 2131888566;

        public static final int sw_trips_current_empty_description = 2131888567;

        public static final int sw_trips_current_empty_title = 2131888568;

        public static final int sw_trips_date = 2131888569;

        public static final int sw_trips_departure = 2131888570;

        public static final int sw_trips_details_dates = 2131888571;

        public static final int sw_trips_details_employees = 2131888572;

        public static final int sw_trips_details_hotel = 2131888573;

        public static final int sw_trips_details_trip_info = 2131888574;

        public static final int sw_trips_details_trip_price = 2131888575;

        public static final int sw_trips_down = 2131888576;

        public static final int sw_trips_download = 2131888577;

        public static final int sw_trips_download_certificate = 2131888578;

        public static final int sw_trips_download_cheque = 2131888579;

        public static final int sw_trips_download_plan = 2131888580;

        public static final int sw_trips_download_ticket = 2131888581;

        public static final int sw_trips_download_voucher = 2131888582;

        public static final int sw_trips_downloading_plan = 2131888583;

        public static final int sw_trips_edit_name_save_action = 2131888584;

        public static final int sw_trips_edit_name_title = 2131888585;

        public static final int sw_trips_edit_name_value_placeholder = 2131888586;

        public static final int sw_trips_emd = 2131888587;

        public static final int sw_trips_employee = 2131888588;

        public static final int sw_trips_employee_company = 2131888589;

        public static final int sw_trips_employee_department = 2131888590;

        public static final int sw_trips_employee_document = 2131888591;

        public static final int sw_trips_employee_project = 2131888592;

        public static final int sw_trips_employees = 2131888593;

        public static final int sw_trips_empty_search_text = 2131888594;

        public static final int sw_trips_enter_name = 2131888595;

        public static final int sw_trips_error = 2131888596;

        public static final int sw_trips_event_cancelled = 2131888597;

        public static final int sw_trips_failure_retry = 2131888598;

        public static final int sw_trips_failure_title = 2131888599;

        public static final int sw_trips_filter_calendar_clear = 2131888600;

        public static final int sw_trips_filter_choose = 2131888601;

        public static final int sw_trips_filter_choose_dates = 2131888602;

        public static final int sw_trips_filter_clear_action = 2131888603;

        public static final int sw_trips_filter_companies = 2131888604;

        public static final int sw_trips_filter_companies_department = 2131888605;

        public static final int sw_trips_filter_companies_not_found = 2131888606;

        public static final int sw_trips_filter_dates = 2131888607;

        public static final int sw_trips_filter_departments = 2131888608;

        public static final int sw_trips_filter_empty_title = 2131888609;

        public static final int sw_trips_filter_failure_title = 2131888610;

        public static final int sw_trips_filter_month = 2131888611;

        public static final int sw_trips_filter_name_department = 2131888612;

        public static final int sw_trips_filter_name_department_company = 2131888613;

        public static final int sw_trips_filter_placeholder = 2131888614;

        public static final int sw_trips_filter_search_cities = 2131888615;

        public static final int sw_trips_filter_search_employees = 2131888616;

        public static final int sw_trips_filter_search_empty_analytic = 2131888617;

        public static final int sw_trips_filter_search_empty_city = 2131888618;

        public static final int sw_trips_filter_search_empty_employee = 2131888619;

        public static final int sw_trips_filter_search_empty_project = 2131888620;

        public static final int sw_trips_filter_search_empty_tag = 2131888621;

        public static final int sw_trips_filter_search_placeholder_analytics = 2131888622;

        public static final int sw_trips_filter_search_placeholder_city = 2131888623;

        public static final int sw_trips_filter_search_placeholder_employee = 2131888624;

        public static final int sw_trips_filter_search_placeholder_projects = 2131888625;

        public static final int sw_trips_filter_search_placeholder_tags = 2131888626;

        public static final int sw_trips_filter_search_projects = 2131888627;

        public static final int sw_trips_filter_search_tags = 2131888628;

        public static final int sw_trips_filter_status = 2131888629;

        public static final int sw_trips_filter_tags = 2131888630;

        public static final int sw_trips_filter_title = 2131888631;

        public static final int sw_trips_filter_user_analytics = 2131888632;

        public static final int sw_trips_filter_year = 2131888633;

        public static final int sw_trips_filter_you_want_to_choose = 2131888634;

        public static final int sw_trips_filters_apply = 2131888635;

        public static final int sw_trips_filters_calendar_select = 2131888636;

        public static final int sw_trips_filters_cities = 2131888637;

        public static final int sw_trips_filters_clear = 2131888638;

        public static final int sw_trips_filters_close = 2131888639;

        public static final int sw_trips_filters_employees = 2131888640;

        public static final int sw_trips_filters_only_mine = 2131888641;

        public static final int sw_trips_filters_period = 2131888642;

        public static final int sw_trips_filters_projects = 2131888643;

        public static final int sw_trips_filters_services = 2131888644;

        public static final int sw_trips_filters_show_all = 2131888645;

        public static final int sw_trips_filters_title = 2131888646;

        public static final int sw_trips_fliqht_type = 2131888647;

        public static final int sw_trips_from = 2131888648;

        public static final int sw_trips_full_info_about_exchange_and_return = 2131888649;

        public static final int sw_trips_guest = 2131888650;

        public static final int sw_trips_header = 2131888651;

        public static final int sw_trips_intercom_aeroExpress = 2131888652;

        public static final int sw_trips_intercom_air = 2131888653;

        public static final int sw_trips_intercom_comment = 2131888654;

        public static final int sw_trips_intercom_custom = 2131888655;

        public static final int sw_trips_intercom_hotel = 2131888656;

        public static final int sw_trips_intercom_train = 2131888657;

        public static final int sw_trips_intercom_transfer = 2131888658;

        public static final int sw_trips_list_awaiting_form = 2131888659;

        public static final int sw_trips_list_booked = 2131888660;

        public static final int sw_trips_list_booking = 2131888661;

        public static final int sw_trips_list_cancelled = 2131888662;

        public static final int sw_trips_list_completed = 2131888663;

        public static final int sw_trips_list_here_all_trips = 2131888664;

        public static final int sw_trips_list_no_trips = 2131888665;

        public static final int sw_trips_list_waiting_approve = 2131888666;

        public static final int sw_trips_local_time_format = 2131888667;

        public static final int sw_trips_meal = 2131888668;

        public static final int sw_trips_message_sended = 2131888669;

        public static final int sw_trips_msk = 2131888670;

        public static final int sw_trips_new_tag_title = 2131888671;

        public static final int sw_trips_no_annulation_and_changes = 2131888672;

        public static final int sw_trips_no_transfer = 2131888673;

        public static final int sw_trips_no_trips = 2131888674;

        public static final int sw_trips_on_way = 2131888675;

        public static final int sw_trips_open_file_request_message = 2131888676;

        public static final int sw_trips_passanger = 2131888677;

        public static final int sw_trips_passport = 2131888678;

        public static final int sw_trips_penalty_cancel = 2131888679;

        public static final int sw_trips_place_select = 2131888680;

        public static final int sw_trips_plan_file_name = 2131888681;

        public static final int sw_trips_plan_not_valid = 2131888682;

        public static final int sw_trips_plane_date = 2131888683;

        public static final int sw_trips_plane_number = 2131888684;

        public static final int sw_trips_plane_number_title = 2131888685;

        public static final int sw_trips_plane_time = 2131888686;

        public static final int sw_trips_refund_aero_unable = 2131888687;

        public static final int sw_trips_refund_aero_unable_business = 2131888688;

        public static final int sw_trips_refund_ticket = 2131888689;

        public static final int sw_trips_refund_train_unable = 2131888690;

        public static final int sw_trips_refund_unable = 2131888691;

        public static final int sw_trips_rename = 2131888692;

        public static final int sw_trips_request_change = 2131888693;

        public static final int sw_trips_reset = 2131888694;

        public static final int sw_trips_return_ticket = 2131888695;

        public static final int sw_trips_room = 2131888696;

        public static final int sw_trips_s7_link = 2131888697;

        public static final int sw_trips_s7_link_title = 2131888698;

        public static final int sw_trips_s7_solvatec = 2131888699;

        public static final int sw_trips_search = 2131888700;

        public static final int sw_trips_select_button_placeholder = 2131888701;

        public static final int sw_trips_send_request = 2131888702;

        public static final int sw_trips_service_ability_pay_from_solvatec = 2131888703;

        public static final int sw_trips_service_annul = 2131888704;

        public static final int sw_trips_service_annul_description = 2131888705;

        public static final int sw_trips_service_cancelled = 2131888706;

        public static final int sw_trips_service_name = 2131888707;

        public static final int sw_trips_service_on_chat = 2131888708;

        public static final int sw_trips_service_was_cancelled = 2131888709;

        public static final int sw_trips_share_plan = 2131888710;

        public static final int sw_trips_share_ticket = 2131888711;

        public static final int sw_trips_share_voucher = 2131888712;

        public static final int sw_trips_sum = 2131888713;

        public static final int sw_trips_tablet_include = 2131888714;

        public static final int sw_trips_tablet_not_include = 2131888715;

        public static final int sw_trips_tabs_completed = 2131888716;

        public static final int sw_trips_tabs_current = 2131888717;

        public static final int sw_trips_tags_title = 2131888718;

        public static final int sw_trips_taxi_available = 2131888719;

        public static final int sw_trips_taxi_can_trips = 2131888720;

        public static final int sw_trips_taxi_class = 2131888721;

        public static final int sw_trips_taxi_conditions_tariffs = 2131888722;

        public static final int sw_trips_taxi_conditions_vat = 2131888723;

        public static final int sw_trips_taxi_date = 2131888724;

        public static final int sw_trips_taxi_details_description = 2131888725;

        public static final int sw_trips_taxi_expenses = 2131888726;

        public static final int sw_trips_taxi_price = 2131888727;

        public static final int sw_trips_taxi_route = 2131888728;

        public static final int sw_trips_taxi_spent = 2131888729;

        public static final int sw_trips_taxi_support_number = 2131888730;

        public static final int sw_trips_taxi_tarif = 2131888731;

        public static final int sw_trips_taxi_tariff_vat = 2131888732;

        public static final int sw_trips_taxi_trips_by_voucher = 2131888733;

        public static final int sw_trips_taxi_vat_description = 2131888734;

        public static final int sw_trips_taxi_voucher = 2131888735;

        public static final int sw_trips_taxi_voucher_trips = 2131888736;

        public static final int sw_trips_ticker_non_refundable = 2131888737;

        public static final int sw_trips_ticket = 2131888738;

        public static final int sw_trips_ticket_annulation = 2131888739;

        public static final int sw_trips_ticket_annulation_date = 2131888740;

        public static final int sw_trips_ticket_cancelled = 2131888741;

        public static final int sw_trips_ticket_check_in = 2131888742;

        public static final int sw_trips_ticket_number = 2131888743;

        public static final int sw_trips_ticket_number_pnr = 2131888744;

        public static final int sw_trips_ticket_refund = 2131888745;

        public static final int sw_trips_tickets = 2131888746;

        public static final int sw_trips_total_invoice_solvatec = 2131888747;

        public static final int sw_trips_train_car_service = 2131888748;

        public static final int sw_trips_train_cart = 2131888749;

        public static final int sw_trips_train_date = 2131888750;

        public static final int sw_trips_train_number = 2131888751;

        public static final int sw_trips_train_number_title = 2131888752;

        public static final int sw_trips_train_time = 2131888753;

        public static final int sw_trips_train_trip_details_title = 2131888754;

        public static final int sw_trips_transfer = 2131888755;

        public static final int sw_trips_transfer_cancellation_time = 2131888756;

        public static final int sw_trips_transfer_count_seats = 2131888757;

        public static final int sw_trips_transfer_date_auto = 2131888758;

        public static final int sw_trips_transfer_date_car = 2131888759;

        public static final int sw_trips_transfer_details_comment = 2131888760;

        public static final int sw_trips_transfer_details_notes = 2131888761;

        public static final int sw_trips_transfer_details_table = 2131888762;

        public static final int sw_trips_transfer_details_title = 2131888763;

        public static final int sw_trips_transfer_tablet_included = 2131888764;

        public static final int sw_trips_transfer_time_car = 2131888765;

        public static final int sw_trips_trip = 2131888766;

        public static final int sw_trips_up = 2131888767;

        public static final int sw_trips_view_details = 2131888768;

        public static final int sw_trips_vip_hall_any = 2131888769;

        public static final int sw_trips_vip_hall_domestic = 2131888770;

        public static final int sw_trips_vip_hall_foreign = 2131888771;

        public static final int sw_trips_voucher_cancelled = 2131888772;

        public static final int sw_trips_voucher_not_found = 2131888773;

        public static final int sw_trips_voucher_sum = 2131888774;

        public static final int sw_trips_voucher_title = 2131888775;

        public static final int sw_trips_watch = 2131888776;

        public static final int sw_trips_what_add = 2131888777;

        public static final int sw_trips_where = 2131888778;

        public static final int sw_trips_with_penalty = 2131888779;

        public static final int sw_trips_without_penalty = 2131888780;

        public static final int sw_trips_write_change = 2131888781;

        public static final int sw_trips_write_refund_reasin = 2131888782;

        public static final int sw_trips_write_to_chat = 2131888783;

        public static final int sw_trips_write_travel_agent = 2131888784;

        public static final int sw_trips_write_wishes = 2131888785;

        public static final int sw_trips_write_wishes_tp = 2131888786;

        public static final int sw_trips_you_can_return_ticket = 2131888787;

        public static final int sw_trips_your_air_ticket = 2131888788;

        public static final int sw_trips_your_airticket = 2131888789;

        public static final int sw_trips_your_booking = 2131888790;

        private string() {
        }
    }
}

package com.solvatec.feature.tripdetail;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int transfer_type_e = 2131232055;
        public static final int transfer_type_a = 2131232051;
        public static final int transfer_type_d = 2131232054;
        public static final int transfer_type_c = 2131232053;
        public static final int transfer_type_b = 2131232052;
        public static final int transfer_seats = 2131232049;
        public static final int inapp_attention_1 = 2131231753;
        public static final int no_find_1 = 2131231948;
        public static final int trips_edit = 2131232062;
        public static final int trips_created = 2131232061;
        public static final int trip_transfer = 2131232060;
        public static final int trip_taxi = 2131232059;
        public static final int trip_railroad = 2131232058;
        public static final int trip_hotel = 2131232057;
        public static final int trip_air = 2131232056;
        public static final int ic_star = 2131231739;
        public static final int ic_refund_yes = 2131231728;
        public static final int ic_refund_no = 2131231727;
        public static final int ic_refund_black_1 = 2131231726;
        public static final int ic_nav_close_2 = 2131231719;
        public static final int ic_nav_close_1 = 2131231718;
        public static final int ic_no_photo_1 = 2131231723;
        public static final int ic_no_photo = 2131231722;
        public static final int ic_breakfast_no = 2131231676;
        public static final int ic_breakfast_yes = 2131231677;
        public static final int ic_breakfast = 2131231675;
        public static final int ic_air_up = 2131231666;
        public static final int ic_air_down = 2131231664;
        public static final int dialog_ticket = 2131231539;
        public static final int dialog_edit = 2131231537;
        public static final int dialog_delete = 2131231536;
        public static final int airline404 = 2131231461;
    }

    public static final class string {
        private string() {
        }

        public static final int trip_detail_actual_until = 2131888996;
        public static final int trip_detail_airline_ticket = 2131888997;
        public static final int trip_detail_intercom_404 = 2131888998;
        public static final int trip_detail_intercom_aeroexpress = 2131888999;
        public static final int trip_detail_intercom_air = 2131889000;
        public static final int trip_detail_intercom_annulation = 2131889001;
        public static final int trip_detail_intercom_cancel = 2131889002;
        public static final int trip_detail_intercom_cancellation = 2131889003;
        public static final int trip_detail_intercom_cancellation_back = 2131889004;
        public static final int trip_detail_intercom_cancellation_fee = 2131889005;
        public static final int trip_detail_intercom_cancellation_header = 2131889006;
        public static final int trip_detail_intercom_cancellation_submit_text = 2131889007;
        public static final int trip_detail_intercom_comment = 2131889008;
        public static final int trip_detail_intercom_comment_placeholder = 2131889009;
        public static final int trip_detail_intercom_description = 2131889010;
        public static final int trip_detail_intercom_description_fail = 2131889011;
        public static final int trip_detail_intercom_header = 2131889012;
        public static final int trip_detail_intercom_hotel = 2131889013;
        public static final int trip_detail_intercom_not_cancellation = 2131889014;
        public static final int trip_detail_intercom_not_for_demo = 2131889015;
        public static final int trip_detail_intercom_request_send = 2131889016;
        public static final int trip_detail_intercom_send_message = 2131889017;
        public static final int trip_detail_intercom_submit = 2131889018;
        public static final int trip_detail_intercom_train = 2131889019;
        public static final int trip_detail_intercom_train_cancel = 2131889020;
        public static final int trip_detail_intercom_train_close = 2131889021;
        public static final int trip_detail_intercom_train_description = 2131889022;
        public static final int trip_detail_intercom_transfer = 2131889023;
        public static final int trip_detail_no_change_or_return_trip_description = 2131889024;
        public static final int trip_detail_open_file_failure_message = 2131889025;
        public static final int trip_detail_open_file_request_message = 2131889026;
        public static final int trip_detail_service_canRegistrationSeat_charge = 2131889027;
        public static final int trip_detail_service_canRegistrationSeat_included = 2131889028;
        public static final int trip_detail_service_canUpgradeRate_included = 2131889029;
        public static final int trip_detail_service_common_info = 2131889030;
        public static final int trip_detail_service_isBaggageIncluded_charge = 2131889031;
        public static final int trip_detail_service_isBaggageIncluded_included = 2131889032;
        public static final int trip_detail_service_isBaggageIncluded_not_offered = 2131889033;
        public static final int trip_detail_service_isBusinessHallIncluded_charge = 2131889034;
        public static final int trip_detail_service_isBusinessHallIncluded_included = 2131889035;
        public static final int trip_detail_service_isCarryOnIncluded_charge = 2131889036;
        public static final int trip_detail_service_isCarryOnIncluded_included = 2131889037;
        public static final int trip_detail_service_isTicketChangeableAfterDeparture_charge = 2131889038;
        public static final int trip_detail_service_isTicketChangeableAfterDeparture_included = 2131889039;
        public static final int trip_detail_service_isTicketChangeableAfterDeparture_not_offered = 2131889040;
        public static final int trip_detail_service_isTicketChangeableAfterDeparture_not_penalty = 2131889041;
        public static final int trip_detail_service_isTicketChangeable_charge = 2131889042;
        public static final int trip_detail_service_isTicketChangeable_included = 2131889043;
        public static final int trip_detail_service_isTicketChangeable_not_offered = 2131889044;
        public static final int trip_detail_service_isTicketChangeable_not_penalty = 2131889045;
        public static final int trip_detail_service_isTicketRefundableAfterDeparture_included = 2131889046;
        public static final int trip_detail_service_isTicketRefundableAfterDeparture_not_offered = 2131889047;
        public static final int trip_detail_service_isTicketRefundableAfterDeparture_not_penalty = 2131889048;
        public static final int trip_detail_service_isTicketRefundable_charge = 2131889049;
        public static final int trip_detail_service_isTicketRefundable_included = 2131889050;
        public static final int trip_detail_service_isTicketRefundable_not_offered = 2131889051;
        public static final int trip_detail_service_isTicketRefundable_not_penalty = 2131889052;
        public static final int trip_detail_service_penalty_info1 = 2131889053;
        public static final int trip_detail_service_penalty_info2 = 2131889054;
        public static final int trip_detail_service_penalty_info3 = 2131889055;
        public static final int trip_detail_service_refund_info1 = 2131889056;
        public static final int trip_detail_service_refund_info2 = 2131889057;
        public static final int trip_detail_service_refund_info3 = 2131889058;
        public static final int trip_detail_taxi_voucher = 2131889059;
        public static final int trip_detail_ticket_refund = 2131889060;
        public static final int trip_detail_train_ticket_title = 2131889061;
        public static final int trip_detail_you_can_pay_taxi = 2131889062;
    }
}

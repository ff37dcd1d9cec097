package com.solvatec.feature.profile;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int about_app_icon = 2131231452;
        public static final int attention = 2131231469;

        private drawable() {
        }
    }

    public static final class string {
        public static final int sw_profile_about = 2131888409;
        public static final int sw_profile_about_app = 2131888410;
        public static final int sw_profile_admin = 2131888411;
        public static final int sw_profile_approvals = 2131888412;
        public static final int sw_profile_available_booking = 2131888413;
        public static final int sw_profile_available_money = 2131888414;
        public static final int sw_profile_balance = 2131888415;
        public static final int sw_profile_balance_blocking_title = 2131888416;
        public static final int sw_profile_cancel = 2131888417;
        public static final int sw_profile_change_password = 2131888418;
        public static final int sw_profile_company_details = 2131888419;
        public static final int sw_profile_contact_us = 2131888420;
        public static final int sw_profile_cost_centers_and_analytics = 2131888421;
        public static final int sw_profile_credit_limit = 2131888422;
        public static final int sw_profile_employees = 2131888423;
        public static final int sw_profile_failure_balance = 2131888424;
        public static final int sw_profile_failure_title = 2131888425;
        public static final int sw_profile_favorite = 2131888426;
        public static final int sw_profile_from_remained = 2131888427;
        public static final int sw_profile_including_overpayment = 2131888428;
        public static final int sw_profile_logout = 2131888429;
        public static final int sw_profile_not_available_booking = 2131888430;
        public static final int sw_profile_notepad = 2131888431;
        public static final int sw_profile_out = 2131888432;
        public static final int sw_profile_overdue_payment = 2131888433;
        public static final int sw_profile_pay_by = 2131888434;
        public static final int sw_profile_payment_later = 2131888435;
        public static final int sw_profile_pin_code = 2131888436;
        public static final int sw_profile_pin_code_new = 2131888437;
        public static final int sw_profile_privacy_policy = 2131888438;
        public static final int sw_profile_request_logout = 2131888439;
        public static final int sw_profile_solvatec = 2131888440;
        public static final int sw_profile_solvatec_description = 2131888441;
        public static final int sw_profile_total_debt = 2131888442;
        public static final int sw_profile_upload_try_again = 2131888443;
        public static final int sw_profile_version = 2131888444;

        private string() {
        }
    }
}

package com.solvatec.feature.debug_panel;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int debug_panel_analytics_configuration_amplitude_label = 2131886478;
        public static final int debug_panel_analytics_configuration_firebase_label = 2131886479;
        public static final int debug_panel_account_token_access_label = 2131886435;
        public static final int debug_panel_account_token_refresh_label = 2131886436;
        public static final int debug_panel_account_token_title = 2131886437;
        public static final int debug_panel_account_token_user_id_label = 2131886438;
        public static final int debug_panel_account_user_account_id_label = 2131886439;
        public static final int debug_panel_account_user_company_id_label = 2131886440;
        public static final int debug_panel_account_user_company_name_label = 2131886441;
        public static final int debug_panel_account_user_company_title = 2131886442;
        public static final int debug_panel_account_user_email_label = 2131886443;
        public static final int debug_panel_account_user_employee_id_label = 2131886444;
        public static final int debug_panel_account_user_name_label = 2131886445;
        public static final int debug_panel_account_user_right_approve_expense_reports_available = 2131886446;
        public static final int debug_panel_account_user_right_approve_expense_reports_label = 2131886447;
        public static final int debug_panel_account_user_right_approve_expense_reports_unavailable = 2131886448;
        public static final int debug_panel_account_user_right_buy_trip_account_approval_scheme = 2131886449;
        public static final int debug_panel_account_user_right_buy_trip_account_label = 2131886450;
        public static final int debug_panel_account_user_right_buy_trip_account_only_after_approve = 2131886451;
        public static final int debug_panel_account_user_right_buy_trip_account_travel_policy = 2131886452;
        public static final int debug_panel_account_user_right_buy_trip_account_unavailable = 2131886453;
        public static final int debug_panel_account_user_right_buy_trip_account_undefined = 2131886454;
        public static final int debug_panel_account_user_right_buy_trip_account_unlimited = 2131886455;
        public static final int debug_panel_account_user_right_buy_trip_personal_approval_scheme = 2131886456;
        public static final int debug_panel_account_user_right_buy_trip_personal_label = 2131886457;
        public static final int debug_panel_account_user_right_buy_trip_personal_limited = 2131886458;
        public static final int debug_panel_account_user_right_buy_trip_personal_only_after_approve = 2131886459;
        public static final int debug_panel_account_user_right_buy_trip_personal_travel_policy = 2131886460;
        public static final int debug_panel_account_user_right_buy_trip_personal_unavailable = 2131886461;
        public static final int debug_panel_account_user_right_buy_trip_personal_undefined = 2131886462;
        public static final int debug_panel_account_user_right_buy_trip_personal_unlimited = 2131886463;
        public static final int debug_panel_account_user_right_create_expense_reports_approval_scheme = 2131886464;
        public static final int debug_panel_account_user_right_create_expense_reports_label = 2131886465;
        public static final int debug_panel_account_user_right_create_expense_reports_only_after_approve = 2131886466;
        public static final int debug_panel_account_user_right_create_expense_reports_unlimited = 2131886467;
        public static final int debug_panel_account_user_right_edit_employee_all = 2131886468;
        public static final int debug_panel_account_user_right_edit_employee_label = 2131886469;
        public static final int debug_panel_account_user_right_edit_employee_personal = 2131886470;
        public static final int debug_panel_account_user_right_edit_employee_undefined = 2131886471;
        public static final int debug_panel_account_user_right_finance_available = 2131886472;
        public static final int debug_panel_account_user_right_finance_label = 2131886473;
        public static final int debug_panel_account_user_right_finance_unavailable = 2131886474;
        public static final int debug_panel_account_user_right_title = 2131886475;
        public static final int debug_panel_account_user_title = 2131886476;
        public static final int debug_panel_account_user_travel_policy_title = 2131886477;
        public static final int debug_panel_analytics_configuration_logger_label = 2131886480;
        public static final int debug_panel_analytics_configuration_mixpanel_label = 2131886481;
        public static final int debug_panel_analytics_configuration_title = 2131886482;
        public static final int debug_panel_analytics_configuration_yandex_label = 2131886483;
        public static final int debug_panel_analytics_forwarder_description = 2131886484;
        public static final int debug_panel_analytics_forwarder_member_id_hint = 2131886485;
        public static final int debug_panel_analytics_forwarder_member_id_title = 2131886486;
        public static final int debug_panel_analytics_forwarder_title = 2131886487;
        public static final int debug_panel_copied_to_clipboard = 2131886488;
        public static final int debug_panel_environment_feature_description = 2131886489;
        public static final int debug_panel_environment_feature_reset_action = 2131886490;
        public static final int debug_panel_environment_feature_title = 2131886491;
        public static final int debug_panel_feature_toggles_local_title = 2131886492;
        public static final int debug_panel_feature_toggles_server_title = 2131886493;
        public static final int debug_panel_in_app_notification_default_text = 2131886494;
        public static final int debug_panel_in_app_notification_show_approve_action = 2131886495;
        public static final int debug_panel_in_app_notification_show_error_action = 2131886496;
        public static final int debug_panel_in_app_notification_title = 2131886497;
        public static final int debug_panel_information_application_code_label = 2131886498;
        public static final int debug_panel_information_application_title = 2131886499;
        public static final int debug_panel_information_application_version_label = 2131886500;
        public static final int debug_panel_information_device_android_version_label = 2131886501;
        public static final int debug_panel_information_device_name_label = 2131886502;
        public static final int debug_panel_information_device_sdk_version_label = 2131886503;
        public static final int debug_panel_information_device_title = 2131886504;
        public static final int debug_panel_main_analytics = 2131886505;
        public static final int debug_panel_main_environment = 2131886506;
        public static final int debug_panel_main_feature_toggles = 2131886507;
        public static final int debug_panel_main_in_app_notification = 2131886508;
        public static final int debug_panel_main_information = 2131886509;
        public static final int debug_panel_main_push_notification = 2131886510;
        public static final int debug_panel_main_user = 2131886511;
        public static final int debug_panel_off = 2131886512;
        public static final int debug_panel_on = 2131886513;
        public static final int debug_panel_push_notification_enabled_label = 2131886514;
        public static final int debug_panel_push_notification_firebase_title = 2131886515;
        public static final int debug_panel_push_notification_firebase_token_label = 2131886516;
        public static final int debug_panel_title = 2131886517;
    }
}

package com.solvatec.feature.auth;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int sw_auth_auth = 2131887650;
        public static final int sw_auth_auth_email = 2131887651;
        public static final int sw_auth_auth_error = 2131887652;
        public static final int sw_auth_auth_privacy_policy_link = 2131887653;
        public static final int sw_auth_change_pass = 2131887654;
        public static final int sw_auth_check_email = 2131887655;
        public static final int sw_auth_check_internet = 2131887656;
        public static final int sw_auth_confirm_pass = 2131887657;
        public static final int sw_auth_email_error = 2131887658;
        public static final int sw_auth_fill_field = 2131887659;
        public static final int sw_auth_forget_password = 2131887660;
        public static final int sw_auth_get_link = 2131887661;
        public static final int sw_auth_guess_new_pass = 2131887662;
        public static final int sw_auth_internet_error = 2131887663;
        public static final int sw_auth_is_clear = 2131887664;
        public static final int sw_auth_link_is_expired_description = 2131887665;
        public static final int sw_auth_link_is_expired_title = 2131887666;
        public static final int sw_auth_link_sent = 2131887667;
        public static final int sw_auth_password = 2131887668;
        public static final int sw_auth_password_is_short = 2131887669;
        public static final int sw_auth_password_recovery = 2131887670;
        public static final int sw_auth_passwords_arent_equal = 2131887671;
        public static final int sw_auth_privacy_policy = 2131887672;
        public static final int sw_auth_privacy_policy_linkText = 2131887673;
        public static final int sw_auth_refresh = 2131887674;
        public static final int sw_auth_send_recovery_link = 2131887675;
        public static final int sw_auth_server_error_description = 2131887676;
        public static final int sw_auth_server_error_title = 2131887677;
        public static final int sw_auth_try_again = 2131887678;

        private string() {
        }
    }
}

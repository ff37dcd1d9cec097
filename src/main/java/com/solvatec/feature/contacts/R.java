package com.solvatec.feature.contacts;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int contacts_telegram = 2131231524;
        public static final int contacts_vk = 2131231525;
        public static final int email = 2131231548;
        public static final int message = 2131231884;
        public static final int phone = 2131231977;

        private drawable() {
        }
    }

    public static final class string {
        public static final int sw_contacts_chat = 2131888044;
        public static final int sw_contacts_contact_us = 2131888045;
        public static final int sw_contacts_contacts_description = 2131888046;
        public static final int sw_contacts_help_online = 2131888047;
        public static final int sw_contacts_mail = 2131888048;
        public static final int sw_contacts_means_communication = 2131888049;
        public static final int sw_contacts_phone_call = 2131888050;
        public static final int sw_contacts_phone_number = 2131888051;
        public static final int sw_contacts_send_message = 2131888052;
        public static final int sw_contacts_social_media = 2131888053;
        public static final int sw_contacts_telegram = 2131888054;
        public static final int sw_contacts_tg_name = 2131888055;
        public static final int sw_contacts_vk_name = 2131888056;
        public static final int sw_contacts_vkontakte = 2131888057;

        private string() {
        }
    }
}

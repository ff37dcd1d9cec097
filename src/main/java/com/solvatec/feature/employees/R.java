package com.solvatec.feature.employees;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int airline_placeholder = 2131231462;
        public static final int birth_certificate = 2131231481;
        public static final int global_passport = 2131231649;
        public static final int passport_rus = 2131231972;
        public static final int rzd_logo = 2131232004;
    }

    public static final class array {
        private array() {
        }

        public static final int sw_employees_filling_rules_list = 2130903047;
    }

    public static final class string {
        private string() {
        }

        public static final int sw_employees_access_to_service = 2131888058;
        public static final int sw_employees_access_to_service_label = 2131888059;
        public static final int sw_employees_active_access_status = 2131888060;
        public static final int sw_employees_add_card = 2131888061;
        public static final int sw_employees_add_employee = 2131888062;
        public static final int sw_employees_add_international_passport = 2131888063;
        public static final int sw_employees_add_passport = 2131888064;
        public static final int sw_employees_additional_information = 2131888065;
        public static final int sw_employees_apply = 2131888066;
        public static final int sw_employees_archived = 2131888067;
        public static final int sw_employees_archived_access_status = 2131888068;
        public static final int sw_employees_available_access_status = 2131888069;
        public static final int sw_employees_avia_bonus_card = 2131888070;
        public static final int sw_employees_avia_bonus_card_label = 2131888071;
        public static final int sw_employees_avia_bonus_card_placeholder = 2131888072;
        public static final int sw_employees_avia_search_placeholder = 2131888073;
        public static final int sw_employees_birth_certificate_label = 2131888074;
        public static final int sw_employees_birth_certificate_tip = 2131888075;
        public static final int sw_employees_bonus_card_information_tip = 2131888076;
        public static final int sw_employees_bonus_card_label = 2131888077;
        public static final int sw_employees_bonus_cards = 2131888078;
        public static final int sw_employees_cancel_access_closing = 2131888079;
        public static final int sw_employees_change_access_status_tip = 2131888080;
        public static final int sw_employees_check_employee_number = 2131888081;
        public static final int sw_employees_check_passport_number = 2131888082;
        public static final int sw_employees_choose = 2131888083;
        public static final int sw_employees_citizenship = 2131888084;
        public static final int sw_employees_citizenship_label = 2131888085;
        public static final int sw_employees_closing_access_alert_description = 2131888086;
        public static final int sw_employees_closing_access_alert_title = 2131888087;
        public static final int sw_employees_company = 2131888088;
        public static final int sw_employees_company_or_departments_name = 2131888089;
        public static final int sw_employees_complete = 2131888090;
        public static final int sw_employees_confirm_access_closing = 2131888091;
        public static final int sw_employees_contacts = 2131888092;
        public static final int sw_employees_country_or_republic = 2131888093;
        public static final int sw_employees_data_for_reports = 2131888094;
        public static final int sw_employees_date_of_birth = 2131888095;
        public static final int sw_employees_date_of_birth_label = 2131888096;
        public static final int sw_employees_date_of_birth_title = 2131888097;
        public static final int sw_employees_date_placeholder = 2131888098;
        public static final int sw_employees_default_expense_center = 2131888099;
        public static final int sw_employees_default_expense_center_top_bar = 2131888100;
        public static final int sw_employees_default_tags = 2131888101;
        public static final int sw_employees_default_tags_tip = 2131888102;
        public static final int sw_employees_default_tags_top_bar = 2131888103;
        public static final int sw_employees_delete = 2131888104;
        public static final int sw_employees_department = 2131888105;
        public static final int sw_employees_department_not_selected = 2131888106;
        public static final int sw_employees_departments = 2131888107;
        public static final int sw_employees_different_types_of_fields_error = 2131888108;
        public static final int sw_employees_document_already_exists = 2131888109;
        public static final int sw_employees_document_number_already_exists = 2131888110;
        public static final int sw_employees_document_number_label = 2131888111;
        public static final int sw_employees_document_series_and_number_label = 2131888112;
        public static final int sw_employees_documents = 2131888113;
        public static final int sw_employees_edit_spelling = 2131888114;
        public static final int sw_employees_email_label = 2131888115;
        public static final int sw_employees_email_not_editable_tip = 2131888116;
        public static final int sw_employees_employee_archived_list_tip = 2131888117;
        public static final int sw_employees_employee_information_sheet_title = 2131888118;
        public static final int sw_employees_employee_not_found = 2131888119;
        public static final int sw_employees_employee_number_already_exists = 2131888120;
        public static final int sw_employees_employee_saved_notification_title = 2131888121;
        public static final int sw_employees_employees = 2131888122;
        public static final int sw_employees_employees_placeholder = 2131888123;
        public static final int sw_employees_enter_nine_digits = 2131888124;
        public static final int sw_employees_enter_ten_digits = 2131888125;
        public static final int sw_employees_female_label = 2131888126;
        public static final int sw_employees_female_selection = 2131888127;
        public static final int sw_employees_filling_rules = 2131888128;
        public static final int sw_employees_filters = 2131888129;
        public static final int sw_employees_foreign_passport = 2131888130;
        public static final int sw_employees_foreign_passport_same_number_error = 2131888131;
        public static final int sw_employees_in_the_archive = 2131888132;
        public static final int sw_employees_incorrect_email = 2131888133;
        public static final int sw_employees_incorrect_field = 2131888134;
        public static final int sw_employees_incorrect_phone_number = 2131888135;
        public static final int sw_employees_international_passport = 2131888136;
        public static final int sw_employees_international_passport_same_series_error = 2131888137;
        public static final int sw_employees_international_passport_transliteration_tip = 2131888138;
        public static final int sw_employees_job_details = 2131888139;
        public static final int sw_employees_male_label = 2131888140;
        public static final int sw_employees_male_selection = 2131888141;
        public static final int sw_employees_mandatory_information = 2131888142;
        public static final int sw_employees_name_label = 2131888143;
        public static final int sw_employees_new_employee_saved_notification_title = 2131888144;
        public static final int sw_employees_new_employee_top_bar_title = 2131888145;
        public static final int sw_employees_no_access_status = 2131888146;
        public static final int sw_employees_no_employees = 2131888147;
        public static final int sw_employees_not_applied = 2131888148;
        public static final int sw_employees_not_selected = 2131888149;
        public static final int sw_employees_number = 2131888150;
        public static final int sw_employees_only_cyrillic_symbols_allowed = 2131888151;
        public static final int sw_employees_only_latin_symbols_allowed = 2131888152;
        public static final int sw_employees_only_latin_symbols_and_numbers_allowed = 2131888153;
        public static final int sw_employees_only_letter_symbols_allowed = 2131888154;
        public static final int sw_employees_patronymic_label = 2131888155;
        public static final int sw_employees_personal_information = 2131888156;
        public static final int sw_employees_personnel_number = 2131888157;
        public static final int sw_employees_personnel_number_label = 2131888158;
        public static final int sw_employees_phone_number_label = 2131888159;
        public static final int sw_employees_phone_number_prefix = 2131888160;
        public static final int sw_employees_required_field = 2131888161;
        public static final int sw_employees_reset = 2131888162;
        public static final int sw_employees_rights_and_access = 2131888163;
        public static final int sw_employees_ru_passport = 2131888164;
        public static final int sw_employees_russian_number_code = 2131888165;
        public static final int sw_employees_rzd_bonus_card_title = 2131888166;
        public static final int sw_employees_select_value_placeholder = 2131888167;
        public static final int sw_employees_sex = 2131888168;
        public static final int sw_employees_sex_label = 2131888169;
        public static final int sw_employees_show_all_button = 2131888170;
        public static final int sw_employees_surname_and_name = 2131888171;
        public static final int sw_employees_surname_label = 2131888172;
        public static final int sw_employees_this_employee_number_already_exists = 2131888173;
        public static final int sw_employees_transliteration_edit = 2131888174;
        public static final int sw_employees_transliteration_tip = 2131888175;
        public static final int sw_employees_travel_policy = 2131888176;
        public static final int sw_employees_travel_policy_top_bar = 2131888177;
        public static final int sw_employees_user_access_status = 2131888178;
        public static final int sw_employees_validity = 2131888179;
        public static final int sw_employees_validity_label = 2131888180;
        public static final int sw_employees_validity_title = 2131888181;
        public static final int sw_employees_with_access = 2131888182;
        public static final int sw_employees_without_access = 2131888183;
    }
}

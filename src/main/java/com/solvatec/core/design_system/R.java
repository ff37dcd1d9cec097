package com.solvatec.core.design_system;

public final class R {

    public static final class drawable {
        public static final int ic_nav_close_2 = 2131231719;

        private drawable() {
        }
    }

    public static final class font {
        public static final int sf_pro_display_bold = 2131296260;
        public static final int sf_pro_display_medium = 2131296261;
        public static final int sf_pro_display_regular = 2131296262;
        public static final int sf_pro_display_semibold = 2131296263;

        private font() {
        }
    }

    public static final class string {
        public static final int design_system_april = 2131886534;
        public static final int design_system_august = 2131886535;
        public static final int design_system_calendar_date_picker_cancel = 2131886536;
        public static final int design_system_calendar_date_picker_ok = 2131886537;
        public static final int design_system_calendar_date_picker_title = 2131886538;
        public static final int design_system_calendar_full_select = 2131886539;
        public static final int design_system_calendar_full_title = 2131886540;
        public static final int design_system_december = 2131886541;
        public static final int design_system_february = 2131886542;
        public static final int design_system_friday_short = 2131886543;
        public static final int design_system_january = 2131886544;
        public static final int design_system_july = 2131886545;
        public static final int design_system_june = 2131886546;
        public static final int design_system_march = 2131886547;
        public static final int design_system_may = 2131886548;
        public static final int design_system_monday_short = 2131886549;
        public static final int design_system_november = 2131886550;
        public static final int design_system_october = 2131886551;
        public static final int design_system_saturday_short = 2131886552;
        public static final int design_system_september = 2131886553;
        public static final int design_system_sunday_short = 2131886554;
        public static final int design_system_thursday_short = 2131886555;
        public static final int design_system_tuesday_short = 2131886556;
        public static final int design_system_wednesday_short = 2131886557;

        private string() {
        }
    }

    public static final class style {
        public static final int SolvatecTheme_MaterialCalendar = 2131952094;

        private style() {
        }
    }

    private R() {
    }
}

package com.solvatec.feature.approvals;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int sw_approvals_empty_description = 2131887642;
        public static final int sw_approvals_empty_title = 2131887643;
        public static final int sw_approvals_expense = 2131887644;
        public static final int sw_approvals_expenses = 2131887645;
        public static final int sw_approvals_from = 2131887646;
        public static final int sw_approvals_order = 2131887647;
        public static final int sw_approvals_orders = 2131887648;
        public static final int sw_approvals_title = 2131887649;

        private string() {
        }
    }
}

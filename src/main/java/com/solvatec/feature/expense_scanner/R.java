package com.solvatec.feature.expense_scanner;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int expense_scanner_error_unknown = 2131886745;
        public static final int expense_scanner_error_unsupport = 2131886746;
        public static final int expense_scanner_try_again_action = 2131886747;

        private string() {
        }
    }
}

package com.solvatec.core.stores;

public final class R {

    public static final class string {
        public static final int sw_stores_pin_code_authenticate = 2131888445;
        public static final int sw_stores_pin_code_cancel = 2131888446;
        public static final int sw_stores_pin_code_input_passcode = 2131888447;

        private string() {
        }
    }

    private R() {
    }
}

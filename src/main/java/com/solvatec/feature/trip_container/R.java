package com.solvatec.feature.trip_container;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int trip_container_expense = 2131888994;
        public static final int trip_container_trips = 2131888995;
    }
}

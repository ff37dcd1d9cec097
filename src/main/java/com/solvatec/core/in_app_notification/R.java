package com.solvatec.core.in_app_notification;

public final class R {
    private R() {
    }
}

package com.solvatec.core.in_app_update;

public final class R {
    private R() {
    }
}

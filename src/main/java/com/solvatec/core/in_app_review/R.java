package com.solvatec.core.in_app_review;

public final class R {
    private R() {
    }
}

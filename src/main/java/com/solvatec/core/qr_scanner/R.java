package com.solvatec.core.qr_scanner;

public final class R {
    private R() {
    }
}

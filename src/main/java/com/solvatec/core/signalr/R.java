package com.solvatec.core.signalr;

public final class R {
    private R() {
    }
}

package com.solvatec.core.network;

public final class R {
    private R() {
    }
}

package com.solvatec.core.security_store;

public final class R {
    private R() {
    }
}

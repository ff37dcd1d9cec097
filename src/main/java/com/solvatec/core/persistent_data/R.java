package com.solvatec.core.persistent_data;

public final class R {
    private R() {
    }
}

package com.solvatec.core.feature_toggling;

public final class R {
    private R() {
    }
}

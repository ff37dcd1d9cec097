package com.solvatec.core.entities;

public final class R {
    private R() {
    }
}

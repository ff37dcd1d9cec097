// Stand-in for Yandex MapKit, which isn't served: only the members that the app calls.
package com.yandex.mapkit;

import android.content.Context;

/**
 * Keeps the API key; the stand-in draws no tiles, so it needs nothing else to start.
 */
public final class MapKitFactory {
    private static String apiKey;

    private MapKitFactory() {
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static void initialize(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("MapKitFactory.setApiKey must be called before initialize");
        }
    }
}

// Stand-in for Yandex MapKit, which isn't served: only the members that the app calls.
package com.yandex.mapkit.map;

import java.util.ArrayList;
import java.util.List;

public class Cluster {
    private final PlacemarkMapObject appearance;
    private final List<ClusterTapListener> clusterTapListeners = new ArrayList<>();

    Cluster(PlacemarkMapObject appearance) {
        this.appearance = appearance;
    }

    public PlacemarkMapObject getAppearance() {
        return appearance;
    }

    public void addClusterTapListener(ClusterTapListener clusterTapListener) {
        // Stored, never called; MapKit calls them on cluster taps.
        clusterTapListeners.add(clusterTapListener);
    }
}

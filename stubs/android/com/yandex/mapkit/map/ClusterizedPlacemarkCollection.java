// Stand-in for Yandex MapKit, which isn't served: only the members that the app calls.
package com.yandex.mapkit.map;

import com.yandex.mapkit.mapview.MapView;

/**
 * The stand-in never groups placemarks: each one stays on the map on its own, so no cluster is
 * ever added.
 */
public class ClusterizedPlacemarkCollection extends BaseMapObjectCollection {
    ClusterizedPlacemarkCollection(MapView mapView, BaseMapObjectCollection parent, ClusterListener clusterListener) {
        super(mapView, parent);
    }

    public PlacemarkMapObject addPlacemark() {
        return new PlacemarkMapObject(mapView, this);
    }

    public void clusterPlacemarks(double clusterRadius, int minZoom) {
        mapView.requestLayout();
    }
}

// Stand-in for Yandex MapKit, which isn't served: only the members that the app calls.
package com.yandex.mapkit.map;

import com.yandex.mapkit.mapview.MapView;

public class MapObjectCollection extends BaseMapObjectCollection {

    public MapObjectCollection(MapView mapView, BaseMapObjectCollection parent) {
        super(mapView, parent);
    }

    public PlacemarkMapObject addPlacemark() {
        return new PlacemarkMapObject(mapView, this);
    }

    public ClusterizedPlacemarkCollection addClusterizedPlacemarkCollection(ClusterListener clusterListener) {
        return new ClusterizedPlacemarkCollection(mapView, this, clusterListener);
    }
}

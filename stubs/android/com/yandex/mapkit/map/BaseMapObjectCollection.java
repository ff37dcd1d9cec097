// Stand-in for Yandex MapKit, which isn't served: only the members that the app calls.
package com.yandex.mapkit.map;

import com.yandex.mapkit.mapview.MapView;

/**
 * What map objects are added to; removing a placemark takes it off the map.
 */
public class BaseMapObjectCollection extends MapObject {
    BaseMapObjectCollection(MapView mapView, BaseMapObjectCollection parent) {
        super(mapView, parent);
    }

    public void remove(MapObject mapObject) {
        // Only placemarks are removed; MapKit removes any object.
        if (mapObject instanceof PlacemarkMapObject placemark) placemark.remove();
    }
}

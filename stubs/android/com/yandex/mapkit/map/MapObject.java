// Stand-in for Yandex MapKit, which isn't served: only the members that the app calls.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.mapview.MapView;
import java.util.ArrayList;
import java.util.List;

/**
 * A tap on an object goes to its own tap listeners, then to those of the collections holding it,
 * until one returns true.
 */
public class MapObject {
    final MapView mapView;
    private final BaseMapObjectCollection parent;
    /**
     * Held strongly; MapKit does not retain tap listeners, so unkept ones stop working there.
     */
    private final List<MapObjectTapListener> tapListeners = new ArrayList<>();
    private Object userData;
    private float zIndex;

    MapObject(MapView mapView, BaseMapObjectCollection parent) {
        this.mapView = mapView;
        this.parent = parent;
    }

    public BaseMapObjectCollection getParent() {
        return parent;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        mapView.requestLayout();
    }

    public void addTapListener(MapObjectTapListener tapListener) {
        tapListeners.add(tapListener);
    }

    public void removeTapListener(MapObjectTapListener tapListener) {
        tapListeners.remove(tapListener);
    }

    boolean tap(MapObject target, Point point) {
        for (MapObjectTapListener listener : new ArrayList<>(tapListeners)) {
            if (listener.onMapObjectTap(target, point)) return true;
        }
        return parent != null && parent.tap(target, point);
    }
}

// Stand-in for Yandex MapKit, which isn't served: only the members that the app calls.
package com.yandex.mapkit.map;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.geometry.Geometry;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.mapview.MapView;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera of the stand-in: moves at once (animations are not played) and tells the camera
 * listeners, and places the placemarks' views by a plain equirectangular projection.
 */
public class Map {
    public interface CameraCallback {
        void onMoveFinished(boolean completed);
    }

    private final MapView mapView;
    private final MapObjectCollection mapObjects;
    /**
     * Held strongly here; MapKit keeps input and camera listeners as weak references, so one the
     * app does not otherwise keep can vanish there.
     */
    private final List<InputListener> inputListeners = new ArrayList<>();
    private final List<CameraListener> cameraListeners = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new Point(0.0, 0.0), 0f, 0f, 0f);

    public Map(MapView mapView) {
        this.mapView = mapView;
        this.mapObjects = new MapObjectCollection(mapView, null);
    }

    public MapObjectCollection getMapObjects() {
        return mapObjects;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The position that shows the whole geometry, its bounds centred in the view.
     */
    public CameraPosition cameraPosition(Geometry geometry) {
        double minLatitude = 90.0, maxLatitude = -90.0, minLongitude = 180.0, maxLongitude = -180.0;
        for (Point point : geometry.getPolygon().getOuterRing().getPoints()) {
            minLatitude = Math.min(minLatitude, point.getLatitude());
            maxLatitude = Math.max(maxLatitude, point.getLatitude());
            minLongitude = Math.min(minLongitude, point.getLongitude());
            maxLongitude = Math.max(maxLongitude, point.getLongitude());
        }
        Point target = new Point((minLatitude + maxLatitude) / 2, (minLongitude + maxLongitude) / 2);
        double width = mapView.getWidth() > 0 ? mapView.getWidth() : MapWindow.TILE_SIZE;
        double height = mapView.getHeight() > 0 ? mapView.getHeight() : MapWindow.TILE_SIZE;
        double pixelsPerDegree = Math.min(
            width / Math.max(maxLongitude - minLongitude, 1e-6),
            height / Math.max(maxLatitude - minLatitude, 1e-6)
        );
        double zoom = Math.log(pixelsPerDegree * 360.0 / MapWindow.TILE_SIZE) / Math.log(2.0);
        return new CameraPosition(target, (float) Math.max(0.0, Math.min(MAX_ZOOM, zoom)), 0f, 0f);
    }

    public void move(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        mapView.requestLayout();
        for (CameraListener listener : new ArrayList<>(cameraListeners)) {
            listener.onCameraPositionChanged(this, cameraPosition, CameraUpdateReason.APPLICATION, true);
        }
    }

    public void move(CameraPosition cameraPosition, Animation animation, CameraCallback cameraCallback) {
        move(cameraPosition);
        // Runs before move returns; MapKit calls the callback only after the animated move ends.
        if (cameraCallback != null) cameraCallback.onMoveFinished(true);
    }

    public void addInputListener(InputListener inputListener) {
        inputListeners.add(inputListener);
    }

    public void removeInputListener(InputListener inputListener) {
        inputListeners.remove(inputListener);
    }

    public void addCameraListener(CameraListener cameraListener) {
        cameraListeners.add(cameraListener);
    }

    public void removeCameraListener(CameraListener cameraListener) {
        cameraListeners.remove(cameraListener);
    }

    /**
     * Not part of MapKit's Map; here MapView calls it for a tap on the map.
     */
    public void tap(Point point) {
        for (InputListener listener : new ArrayList<>(inputListeners)) listener.onMapTap(this, point);
    }

    // The stand-in has no gestures, so these settings change nothing.
    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setFastTapEnabled(boolean enabled) {
    }

    private static final double MAX_ZOOM = 19.0;
}

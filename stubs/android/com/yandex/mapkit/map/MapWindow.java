// Stand-in for Yandex MapKit, which isn't served: only the members that the app calls.
package com.yandex.mapkit.map;

import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.mapview.MapView;

/**
 * Screen and world points by an equirectangular projection: 256 pixels span 360 degrees at zoom 0,
 * and the camera target stands at the centre of the view.
 */
public class MapWindow {
    static final double TILE_SIZE = 256.0;

    private final MapView mapView;
    private final Map map;

    public MapWindow(MapView mapView) {
        this.mapView = mapView;
        this.map = new Map(mapView);
    }

    public Map getMap() {
        return map;
    }

    public ScreenPoint worldToScreen(Point worldPoint) {
        CameraPosition camera = map.getCameraPosition();
        double scale = pixelsPerDegree(camera);
        return new ScreenPoint(
            (float) (mapView.getWidth() / 2.0 + (worldPoint.getLongitude() - camera.getTarget().getLongitude()) * scale),
            (float) (mapView.getHeight() / 2.0 - (worldPoint.getLatitude() - camera.getTarget().getLatitude()) * scale)
        );
    }

    public Point screenToWorld(ScreenPoint screenPoint) {
        CameraPosition camera = map.getCameraPosition();
        double scale = pixelsPerDegree(camera);
        return new Point(
            camera.getTarget().getLatitude() - (screenPoint.getY() - mapView.getHeight() / 2.0) / scale,
            camera.getTarget().getLongitude() + (screenPoint.getX() - mapView.getWidth() / 2.0) / scale
        );
    }

    /**
     * Azimuth and tilt are ignored here; MapKit's conversions take them into account.
     */
    private static double pixelsPerDegree(CameraPosition camera) {
        return TILE_SIZE * Math.pow(2.0, camera.getZoom()) / 360.0;
    }
}

// Stand-in for Yandex MapKit, which isn't served: only the members that the app calls.
package com.yandex.mapkit.geometry;

public final class Geometry {
    private final Polygon polygon;

    private Geometry(Polygon polygon) {
        this.polygon = polygon;
    }

    public static Geometry fromPolygon(Polygon polygon) {
        return new Geometry(polygon);
    }

    public Polygon getPolygon() {
        return polygon;
    }
}

// Stand-in for Yandex MapKit, which isn't served: only the members that the app calls.
package com.yandex.mapkit.map;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * The stand-in reads the anchor, z-index and visibility when it places a placemark's view.
 */
public final class IconStyle {
    private final PointF anchor;
    private final Float zIndex;
    private final Boolean visible;

    public IconStyle(PointF anchor, RotationType rotationType, Float zIndex, Boolean flat, Boolean visible, Float scale, Rect tappableArea) {
        // Rotation type, flatness, scale and tappable area are dropped; MapKit applies them.
        this.anchor = anchor;
        this.zIndex = zIndex;
        this.visible = visible;
    }

    public PointF getAnchor() {
        return anchor;
    }

    public Float getZIndex() {
        return zIndex;
    }

    public Boolean getVisible() {
        return visible;
    }
}

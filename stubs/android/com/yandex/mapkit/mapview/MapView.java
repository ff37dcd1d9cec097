// Stand-in for Yandex MapKit, which isn't served: only the members that the app calls.
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.map.IconStyle;
import com.yandex.mapkit.map.MapWindow;
import com.yandex.mapkit.map.PlacemarkMapObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws no tiles: it shows each placemark's view at the placemark's point, anchored by its icon
 * style, and passes a tap on empty map to the map's input listeners.
 */
public class MapView extends FrameLayout {
    private final MapWindow mapWindow;
    private final List<PlacemarkMapObject> placemarks = new ArrayList<>();

    public MapView(Context context) {
        super(context);
        mapWindow = new MapWindow(this);
    }

    public MapWindow getMapWindow() {
        return mapWindow;
    }

    /**
     * Empty here; MapKit's MapView starts and stops its rendering in these calls.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public void addPlacemark(PlacemarkMapObject placemark) {
        View view = placemark.getView();
        if (view.getParent() instanceof android.view.ViewGroup parent) parent.removeView(view);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (!placemarks.contains(placemark)) placemarks.add(placemark);
    }

    public void removePlacemark(PlacemarkMapObject placemark) {
        placemarks.remove(placemark);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (PlacemarkMapObject placemark : placemarks) {
            View view = placemark.getView();
            ScreenPoint point = mapWindow.worldToScreen(placemark.getGeometry());
            IconStyle style = placemark.getIconStyle();
            PointF anchor = style != null && style.getAnchor() != null ? style.getAnchor() : new PointF(0.5f, 0.5f);
            int x = Math.round(point.getX() - anchor.x * view.getMeasuredWidth());
            int y = Math.round(point.getY() - anchor.y * view.getMeasuredHeight());
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
            Float zIndex = style != null ? style.getZIndex() : null;
            view.setZ(Math.max(placemark.getZIndex(), zIndex != null ? zIndex : 0f));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every ACTION_UP, even one ending a drag, counts as a tap, and onMapLongTap is never
        // called; MapKit tells pans from taps and reports long presses.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mapWindow.getMap().tap(mapWindow.screenToWorld(new ScreenPoint(event.getX(), event.getY())));
        }
        return true;
    }
}

// Stand-in for Yandex MapKit, which isn't served: only the members that the app calls.
package com.yandex.mapkit.map;

import android.view.View;
import android.widget.ImageView;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;

/**
 * Shown in the stand-in's MapView as the provider's own view (or an image of the icon), at its
 * point.
 */
public class PlacemarkMapObject extends MapObject {
    private Point geometry = new Point(0.0, 0.0);
    private IconStyle iconStyle;
    private View view;

    PlacemarkMapObject(MapView mapView, BaseMapObjectCollection parent) {
        super(mapView, parent);
    }

    public Point getGeometry() {
        return geometry;
    }

    public void setGeometry(Point geometry) {
        this.geometry = geometry;
        mapView.requestLayout();
    }

    public IconStyle getIconStyle() {
        return iconStyle;
    }

    public void setIconStyle(IconStyle iconStyle) {
        this.iconStyle = iconStyle;
        if (view != null) view.setVisibility(Boolean.FALSE.equals(iconStyle.getVisible()) ? View.GONE : View.VISIBLE);
        mapView.requestLayout();
    }

    public void setIcon(ImageProvider imageProvider) {
        ImageView imageView = new ImageView(mapView.getContext());
        imageView.setImageBitmap(imageProvider.getImage());
        show(imageView);
    }

    public void setIcon(ImageProvider imageProvider, IconStyle iconStyle) {
        setIcon(imageProvider);
        setIconStyle(iconStyle);
    }

    public void setView(ViewProvider viewProvider) {
        show(viewProvider.getView());
    }

    public View getView() {
        return view;
    }

    private void show(View newView) {
        if (view != null) mapView.removeView(view);
        view = newView;
        // A tap comes through the live view's click listener; MapKit draws a provider's view into
        // an image, so that view gets no clicks there.
        view.setOnClickListener(clicked -> tap(this, geometry));
        if (iconStyle != null && Boolean.FALSE.equals(iconStyle.getVisible())) view.setVisibility(View.GONE);
        mapView.addPlacemark(this);
    }

    void remove() {
        if (view != null) mapView.removeView(view);
        mapView.removePlacemark(this);
    }
}

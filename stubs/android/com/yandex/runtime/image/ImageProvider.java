// Stand-in for Yandex MapKit, which isn't served: only the members that the app calls.
package com.yandex.runtime.image;

import android.graphics.Bitmap;

public abstract class ImageProvider {
    public abstract String getId();

    public abstract Bitmap getImage();
}

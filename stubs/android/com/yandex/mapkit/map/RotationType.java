// Stand-in for Yandex MapKit, which isn't served: only the members that the app calls.
package com.yandex.mapkit.map;

public enum RotationType { NO_ROTATION, ROTATE }

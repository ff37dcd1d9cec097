package stg.design.yandexmap.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * Класс точки в географической системе координат.
 * Координаты представляются в градусах.
 *
 * @param latitude Широта [-90.0, 90.0].
 * @param longitude Долгота [-180.0, 180.0].
 */
public data class Point(
    val latitude: Double,
    val longitude: Double
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Latitude is written first, and createFromParcel reads it back first because Kotlin evaluates
     * arguments left to right.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    public companion object CREATOR : Parcelable.Creator<Point> {
        override fun createFromParcel(parcel: Parcel): Point {
            return Point(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<Point?> {
            return arrayOfNulls(size)
        }
    }
}

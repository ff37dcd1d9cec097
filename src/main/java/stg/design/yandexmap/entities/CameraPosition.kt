package stg.design.yandexmap.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * Параметры отображения карты в области просмотра.
 *
 * @param target Координаты центра карты в точке зрения.
 * @param zoom Приближение карты.
 * @param azimuth Азимут (угол между севером и направлением камеры).
 * @param tilt Наклон в градусах.
 */
public data class CameraPosition(
    val target: Point,
    val zoom: Float = 0f,
    val azimuth: Float = 0f,
    val tilt: Float = 0f
) : Parcelable {
    /**
     * Nothing here holds file descriptors, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (point, then zoom, azimuth, tilt) must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        target.writeToParcel(dest, flags)
        dest.writeFloat(zoom)
        dest.writeFloat(azimuth)
        dest.writeFloat(tilt)
    }

    public companion object CREATOR : Parcelable.Creator<CameraPosition> {
        override fun createFromParcel(parcel: Parcel): CameraPosition {
            // Point.createFromParcel consumes exactly the two doubles written for target before
            // the three floats are read.
            return CameraPosition(
                target = Point.createFromParcel(parcel),
                zoom = parcel.readFloat(),
                azimuth = parcel.readFloat(),
                tilt = parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<CameraPosition?> {
            return arrayOfNulls(size)
        }
    }
}

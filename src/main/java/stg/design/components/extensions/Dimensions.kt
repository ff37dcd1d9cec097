/*
 * Converts between px, dp and sp with TypedValue.applyDimension and rounds each result to the
 * nearest Int. By default the system display metrics are used; callers can pass a different
 * DisplayMetrics.
 */
package stg.design.components.extensions

import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * A PX conversion returns the value unchanged, so the result is px divided by density. For
 * example, 30 px at density 3.0 gives 10.
 */
fun Int.pxToDp(displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics): Int {
    return (TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_PX,
        this.toFloat(),
        displayMetrics
    ) / displayMetrics.density).roundToInt()
}

/**
 * Multiplies by density, so 10 dp at density 2.625 gives 26.25, which rounds to 26.
 */
fun Int.dpToPx(displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        displayMetrics
    ).roundToInt()
}

/**
 * Along with density, the size depends on the font scale in the metrics, so it grows with the
 * user's text size.
 */
fun Int.spToPx(displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this.toFloat(),
        displayMetrics
    ).roundToInt()
}

/**
 * Same as the Int version, but a fractional input is rounded only once, at the end.
 */
fun Float.pxToDp(displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics): Int {
    return (TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_PX,
        this,
        displayMetrics
    ) / displayMetrics.density).roundToInt()
}

/**
 * Fractional dp values are scaled first and then rounded once, so 1.5 dp at density 2.0 gives
 * exactly 3.
 */
fun Float.dpToPx(displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        displayMetrics
    ).roundToInt()
}

/**
 * Fractional sp values go through the same scaling as the Int version before a single rounding.
 */
fun Float.spToPx(displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this,
        displayMetrics
    ).roundToInt()
}

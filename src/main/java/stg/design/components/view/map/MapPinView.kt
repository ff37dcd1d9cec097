/*
 * Hosts one MapPinViewUi child in a wrap-content vertical LinearLayout and exposes its label and
 * state. Setting text makes the child re-measure and redraw. Setting type is forwarded to
 * setCustomStateColors, which recolours the child and invalidates it.
 */
package stg.design.components.view.map

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout

class MapPinView(context: Context) : LinearLayout(context) {
    enum class ColorType { Vacation, Solvatec }

    sealed interface Type {
        data object Default : Type
        data class Active(val colorType: ColorType = ColorType.Solvatec) : Type
        data object Viewed : Type
    }

    private val mapPinViewUi: MapPinViewUi

    var text: String
        get() = mapPinViewUi.text
        set(value) {
            mapPinViewUi.text = value
            // The child's measured size comes from its text bounds, so a new label needs a fresh
            // layout pass as well as a redraw.
            mapPinViewUi.requestLayout()
            mapPinViewUi.invalidate()
        }

    var type: Type = Type.Default
        set(value) {
            field = value
            mapPinViewUi.setCustomStateColors(value)
        }

    init {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = LinearLayout.VERTICAL
        clipToPadding = false
        clipToOutline = false
        // With clipping turned off, children may draw outside their own bounds.
        clipChildren = false

        mapPinViewUi = MapPinViewUi(context).apply {
            text = ""
            type = Type.Default
        }

        addView(
            mapPinViewUi,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        )

        mapPinViewUi.setCustomStateColors(Type.Default)
    }
}

/*
 * Turns a drawable resource into an ARGB_8888 bitmap for map icons, tinted when a colour is given.
 * Its id combines the resource id and the tint, so providers with equal settings report equal ids.
 */
package stg.design.components.components.maps

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.yandex.runtime.image.ImageProvider

internal class VectorImageProvider(
    private val context: Context,
    private val iconId: Int,
    private val tintColor: Int? = null
) : ImageProvider() {

    override fun getId(): String {
        return "iconId = $iconId, color = $tintColor"
    }

    override fun getImage(): Bitmap {
        // Throws IllegalArgumentException if getDrawable returns null for iconId.
        val drawable = requireNotNull(ContextCompat.getDrawable(context, iconId))
        tintColor?.let(drawable::setTint)
        return drawable.toBitmap(config = Bitmap.Config.ARGB_8888)
    }
}

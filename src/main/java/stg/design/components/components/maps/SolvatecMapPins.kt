package stg.design.components.components.maps

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import com.yandex.runtime.ui_view.ViewProvider
import stg.design.components.R
import stg.design.components.view.map.MapPinView
import stg.design.yandexmap.cluster.ItemDiffUtil
import stg.design.yandexmap.cluster.YandexMapCluster
import stg.design.yandexmap.entities.IconStyle
import stg.design.yandexmap.entities.Point
import stg.design.yandexmap.externsions.icon
import stg.design.yandexmap.externsions.target
import stg.design.yandexmap.externsions.view
import stg.design.yandexmap.placemark.IconPlacemark

object SolvatecMapPins {

    @Composable
    fun Pin(
        target: Point,
        @DrawableRes iconRes: Int = R.drawable.pin
    ) {
        val context = LocalContext.current

        // Uses the same anchor as clustered item pins, so a standalone pin lines up with them.
        IconPlacemark(
            target = target,
            icon = VectorImageProvider(context, iconRes),
            style = IconStyle(anchorPoint = androidx.compose.ui.geometry.Offset(0.5f, 0f))
        )
    }

    @Composable
    fun <T : PinClusterable> Cluster(
        items: List<T>,
        onClick: (Point) -> Unit,
        onItemClick: (T) -> Unit
    ) {
        val context = LocalContext.current

        YandexMapCluster(
            items = items,
            itemDiffUtil =
            ItemDiffUtil(
                sameId = { old, new -> old.id == new.id },
                sameContent = { old, new ->
                    old.type == new.type &&
                            old.text == new.text &&
                            old.target == new.target
                }
            ),
            onClusterClick = {
                icon(
                    icon = VectorImageProvider(context, R.drawable.map_pin_mini),
                    style = IconStyle(anchorPoint = Offset(0.5f, 0.5f))
                )
            },
            onClick = { cluster -> onClick(cluster.appearance.target) },
            onItemClick = { item -> onItemClick(item) },
            onItemAdd = { item: T ->
                val pinView = MapPinView(context)
                pinView.id = View.generateViewId()
                pinView.type = item.type
                pinView.text = item.text

                target = item.target
                // The active pin is drawn above the others
                zIndex = if (item.type is MapPinView.Type.Active) 1f else 0f

                view(ViewProvider(pinView), IconStyle(anchorPoint = Offset(0.5f, 0f)))
            },
        )
    }

    /**
     * Builds a new MapPinView on every call, so providers never share a view.
     */
    fun pinViewProvider(
        context: Context,
        text: String,
        type: MapPinView.Type
    ) = MapPinView(context)
        .let { pinView ->
            pinView.id = View.generateViewId()
            pinView.text = text
            pinView.type = type

            ViewProvider(pinView)
        }

}

/*
 * Compose helpers that put pins on a Yandex map. Pin draws one fixed icon. Cluster passes a list
 * of items to YandexMapCluster, supplying the diff rules, click routing and a labelled MapPinView
 * per item. pinViewProvider builds one such labelled view on its own. Icons come from
 * VectorImageProvider.
 */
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

    /**
     * Each recomposition makes a new VectorImageProvider, but the provider's id depends only on
     * iconRes, so equal icons keep an equal id.
     */
    @Composable
    fun Pin(
        target: Point,
        @DrawableRes iconRes: Int = R.drawable.pin
    ) {
        val context = LocalContext.current

        IconPlacemark(
            target = target,
            imageProvider = VectorImageProvider(context, iconRes),
            iconStyle = IconStyle(anchor = Offset(0.5f, 0f))
        )
    }

    /**
     * The method is generic, so onItemClick receives the caller's own item type rather than
     * PinClusterable.
     */
    @Composable
    fun <T : PinClusterable> Cluster(
        items: List<T>,
        onClick: (Point) -> Unit,
        onItemClick: (T) -> Unit
    ) {
        val context = LocalContext.current

        // Two entries are the same item when their ids match. Their content counts as unchanged
        // only if type, text and target all match, so an item that keeps id 7 but moves counts as
        // changed. A cluster uses the mini-pin icon, anchored (0.5, 0.5), and a click on it
        // reports that icon's target. Each item gets a new MapPinView with a generated view id.
        YandexMapCluster(
            items = items,
            util =
            ItemDiffUtil(
                areItemsTheSame = { old, new -> old.id == new.id },
                areContentsTheSame = { old, new ->
                    old.type == new.type &&
                            old.text == new.text &&
                            old.target == new.target
                }
            ),
            clusterAppearanceCreator = { placemark ->
                placemark.icon(
                    provider = VectorImageProvider(context, R.drawable.map_pin_mini),
                    style = IconStyle(anchor = Offset(0.5f, 0.5f))
                )
            },
            onClick = { cluster -> onClick(cluster.appearance.target) },
            onItemClick = { _, item -> onItemClick(item) },
            placemarkCreator = { placemark, item: T ->
                val pinView = MapPinView(context)
                pinView.id = View.generateViewId()
                pinView.type = item.type
                pinView.text = item.text

                placemark.target = item.target
                // The active pin is drawn above the others
                placemark.zIndex = if (item.type is MapPinView.Type.Active) 1f else 0f

                placemark.view(ViewProvider(pinView), IconStyle(anchor = Offset(0.5f, 0f)))
            },
        )
    }

    /**
     * Builds the same labelled MapPinView that Cluster makes per item, with a fresh view id, and
     * wraps it in a ViewProvider.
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

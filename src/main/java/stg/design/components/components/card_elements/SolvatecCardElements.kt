/*
 * Builds design-system card content as Jetpack Compose composables grouped in one object: a route
 * block (Destination), a stack of booking details (Details) and an address row (Address). Each
 * section is drawn only when its nullable argument or model is present, so callers turn sections
 * on and off by passing or omitting values. Colors and typography always come from
 * DesignSystemTheme. The functions keep no state of their own; clicks and toggles reach the caller
 * only through the lambdas it passes in.
 */
package stg.design.components.components.card_elements

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.switch_.SolvatecSwitch
import stg.design.components.extensions.Spacer
import stg.design.components.wrappers.SelectionContainer
import stg.design.theme.DesignSystemTheme

/**
 * Serves only as a namespace, so callers write SolvatecCardElements.Destination(...) and the like.
 */
object SolvatecCardElements {

    /**
     * Stacks a header row above a route row with 12dp gaps. In the route row, topDeparture sits
     * above the info block and bottomDeparture below it, each separated from the info by 24dp of
     * padding. bottomDeparture is the first parameter, so named arguments keep the two from being
     * swapped.
     */
    @Composable
    fun Destination(
        bottomDeparture: DestinationModel.Departure?,
        topDeparture: DestinationModel.Departure?,
        modifier: Modifier = Modifier,
        showTrack: Boolean = true,
        title: String? = null,
        subtitle: String? = null,
        imageUrl: String? = null,
        painter: Painter? = null,
        info: DestinationModel.Info? = null,
        compact: Boolean = false
    ) {
        Column(modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // When compact is false the header Row is always emitted, even with no image or text.
            // For example, compact=false with every header argument null still gives an empty Row,
            // which takes a 12dp gap slot in the outer spacedBy column.
            if (!compact || imageUrl != null || title != null || subtitle != null) {
                // In Compact mode, don't show the header if image and titles are missing
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (imageUrl != null) {
                        // Coil's ImageRequest.Builder needs a Context, and reading it inside this
                        // branch means it is only looked up when an image URL is given.
                        val context = LocalContext.current
                        // painter is used as both the loading placeholder and the error image.
                        // When painter is null, no substitute image is supplied for either state.
                        // The image is fixed at 32dp.
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(imageUrl)
                                .crossfade(true)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier
                                .size(32.dp)
                                .align(Alignment.CenterVertically),
                            placeholder = painter,
                            error = painter
                        )
                    }
                    Column(
                        verticalArrangement = Arrangement.Top
                    ) {
                        title?.let {
                            Text(
                                text = it,
                                color = DesignSystemTheme.colors.text.highestContrast,
                                style = DesignSystemTheme.typography.bodyM
                            )
                        }
                        subtitle?.let {
                            Text(
                                text = it,
                                color = DesignSystemTheme.colors.text.lowContrast,
                                style = DesignSystemTheme.typography.bodyS
                            )
                        }
                    }
                }
            }

            // IntrinsicSize.Max fixes the row height to its tallest child's intrinsic height. A
            // child that fills the height therefore stretches to match the departures column
            // instead of getting unbounded height.
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // With showTrack false, both the track and the 8dp gap it would open before the
                // column disappear.
                if (showTrack) {
                    Track()
                }
                Column(
                    verticalArrangement = Arrangement.Top
                ) {
                    topDeparture?.let {
                        Departure(
                            date = it.date,
                            time = it.time,
                            destination = it.destination,
                            destSubtitle = it.destSubtitle,
                            modifier = Modifier
                                .padding(bottom = 24.dp)
                        )
                    }
                    // Renders between the two departures. The whole block is skipped when info is
                    // null.
                    if (info != null) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // The item/value row appears when at least one of the two is set. Both
                            // texts are unweighted, so long values are not shared out and may push
                            // each other.
                            if (info.item != null || info.value != null) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalAlignment = Alignment.Top
                                ) {
                                    info.item?.let {
                                        Text(
                                            text = it,
                                            color = DesignSystemTheme.colors.text.mediumContrast,
                                            style = DesignSystemTheme.typography.bodyS
                                        )
                                    }
                                    info.value?.let {
                                        Text(
                                            text = it,
                                            color = DesignSystemTheme.colors.text.mediumContrast,
                                            style = DesignSystemTheme.typography.bodyS
                                        )
                                    }
                                }
                            }
                            // The notification is shown under the item/value row, and also appears
                            // on its own when item and value are both null.
                            info.notification?.let {
                                SolvatecInformers.Notification(
                                    modifier = Modifier.fillMaxWidth(),
                                    text = it
                                )
                            }
                        }
                    }
                    bottomDeparture?.let {
                        Departure(
                            date = it.date,
                            time = it.time,
                            destination = it.destination,
                            destSubtitle = it.destSubtitle,
                            modifier = Modifier
                                .padding(top = 24.dp)
                        )
                    }
                }
            }
        }
    }


    /**
     * Every argument is optional. Sections appear in a fixed order (title, icon row, booking chip,
     * switch, options with footnote, notification), 12dp apart.
     */
    @Composable
    fun Details(
        modifier: Modifier = Modifier,
        title: String? = null,
        text: String? = null,
        icons: List<DetailsModel.DetailIcon>? = null,
        bookingLeft: DetailsModel.BookingLeft? = null,
        switchItem: DetailsModel.SwitchItem? = null,
        options: List<DetailsModel.OptionItems>? = null,
        footnote: String? = null,
        notification: DetailsModel.Notification? = null
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            title?.let {
                Text(
                    text = it,
                    modifier = Modifier,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.subtitleM
                )
            }
            // Needs both a non-empty icon list and text. For example, text="x" with
            // icons=emptyList(), or icons without text, draws nothing here.
            if (icons?.isNotEmpty() == true && text != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) gives the text all width not taken by the icons, pushing the
                    // icons to the right edge.
                    Text(
                        text = text,
                        modifier = Modifier
                            .weight(1f),
                        color = DesignSystemTheme.colors.text.mediumContrast,
                        style = DesignSystemTheme.typography.bodyS
                    )
                    icons.forEach {
                        // Each icon draws itself through its own IconComponent at 20dp.
                        it.IconComponent(20.dp)
                    }
                }
            }
            bookingLeft?.let {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        text = it.description,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.bodyS
                    )
                    Spacer(16.dp)
                    // The chip turns red when isFinished is true and blue otherwise, and shows the
                    // model's time string.
                    SolvatecChips.Primary(
                        colors = if (it.isFinished) ChipColors.red() else ChipColors.blue(),
                        sizes = ChipSizes.medium(),
                        type = ChipTypes.round(),
                        text = it.time,
                    )
                }
            }
            switchItem?.let {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        modifier = Modifier
                            .weight(1f),
                        text = it.description,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.bodyS
                    )
                    // The checked state is read from the model's isSelected, and changes are
                    // reported through the model's onSwitchClick.
                    SolvatecSwitch(
                        onCheckedChange = it.onSwitchClick,
                        checked = it.isSelected
                    )
                }
            }
            // Options and footnote share this inner column with no spacing, so they sit flush
            // against each other. The column is emitted even when both are null, so it still takes
            // a slot in the outer 12dp spacing.
            Column(
                verticalArrangement = Arrangement.Top
            ) {
                options?.forEach {
                    // Each option gets its own container, configured by that option's
                    // valueCopyable flag.
                    SelectionContainer(
                        it.valueCopyable
                    ) {
                        // OptionItemContent(it) yields a function, and the trailing () invokes it
                        // here inside the container's content.
                        OptionItemContent(it)()
                    }
                }
                footnote?.let {
                    Text(
                        text = it,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.bodyS
                    )
                }
            }
            // The model's titleCopyable flag is passed on as the notification's selectable
            // setting, next to its link text and click handler.
            notification?.let {
                SolvatecInformers.Notification(
                    modifier = Modifier.fillMaxWidth(),
                    title = it.title,
                    text = it.description,
                    linkText = it.link,
                    selectable = it.titleCopyable,
                    onLinkClick = it.onLinkClick
                )
            }
        }
    }


    /**
     * Draws an address with an optional trailing icon. endIconClick is required, but it can only
     * fire when painter is non-null, because otherwise no icon is drawn.
     */
    @Composable
    fun Address(
        address: String,
        modifier: Modifier = Modifier,
        type: SolvatecAddressType = SolvatecAddressType.Small,
        painter: Painter? = null,
        endIconClick: () -> Unit
    ) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Small pairs bodyS with highestContrast and Medium pairs bodyM with mediumContrast.
            // Size and contrast therefore move together, and Medium is the lower-contrast style.
            val textStyle = when (type) {
                SolvatecAddressType.Small -> DesignSystemTheme.typography.bodyS
                SolvatecAddressType.Medium -> DesignSystemTheme.typography.bodyM
            }
            val textColor = when (type) {
                SolvatecAddressType.Small -> DesignSystemTheme.colors.text.highestContrast
                SolvatecAddressType.Medium -> DesignSystemTheme.colors.text.mediumContrast
            }
            // weight(1f) lets a long address wrap within the remaining width while the icon stays
            // at the end of the row.
            Text(
                text = address,
                modifier = Modifier.weight(1f),
                color = textColor,
                style = textStyle
            )
            painter?.let {
                // padding comes after clickable in the chain, so the 16dp start padding lies
                // inside the clickable area and widens the tap target to the left of the icon.
                Icon(
                    painter = it,
                    contentDescription = null,
                    modifier = Modifier
                        .clickable { endIconClick() }
                        .padding(start = 16.dp),
                    tint = DesignSystemTheme.colors.surface.dark
                )
            }
        }
    }
}

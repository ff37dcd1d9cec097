/*
 * Holds internal building blocks for cards: Departure stacks optional time/date and
 * destination/subtitle texts in two columns, and Track draws a vertical route marker with a line
 * between two icons. Colors and typography come from DesignSystemTheme, so callers must compose
 * these inside a theme that provides it. The private previews render public SolvatecCardElements
 * members inside SolvatecTheme with sample data.
 */
package stg.design.components.components.card_elements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * Left column holds time over date and right column holds destination over destSubtitle. A null
 * value just drops its Text, but both columns stay, so the 8dp gap remains even when a side is
 * empty.
 */
@Composable
internal fun Departure(date : String?, time : String?,destination : String?, destSubtitle :String?, modifier: Modifier = Modifier) {
    // Alignment.Top keeps both columns starting on the same baseline row even when one side has
    // two lines and the other only one.
    Row (modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top){
        Column() {
            if (time != null) {
                Text(
                    text = time,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.subtitleM
                )
            }
            if (date != null) {
                Text(
                    text = date,
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    style = DesignSystemTheme.typography.bodyS
                )
            }
        }
        // In a Row, fillMaxWidth on this later child takes whatever width remains after the left
        // column has wrapped its content, so long destinations wrap here instead of pushing the
        // time column.
        Column(modifier = Modifier.fillMaxWidth()){
            if (destination != null) {
                Text(
                    text = destination,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.subtitleM
                )
            }
            if (destSubtitle != null) {
                Text(
                    text = destSubtitle,
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    style = DesignSystemTheme.typography.bodyS
                )
            }
        }
    }
}

// Vertical route line: start marker, stretching 1dp line, end marker
@Composable
internal fun Track(modifier: Modifier = Modifier){
    Column(modifier = modifier){
        Spacer(8.dp)
        // The start drawable serves as both the top and the bottom marker, sized to 8dp and tinted
        // with the same surface color as the line.
        Icon(painter = painterResource(id = R.drawable.start), contentDescription = null, modifier = Modifier.size(8.dp), tint = DesignSystemTheme.colors.surface.dark)
        // weight(1f, false) measures this line after the fixed-size children and gives it at most
        // their leftover height without forcing it to fill that space; CenterHorizontally centers
        // the 1dp line under the 8dp markers.
        Column(modifier = Modifier
            .width(1.dp)
            .weight(1f, false)
            .align(Alignment.CenterHorizontally)
            .background(DesignSystemTheme.colors.surface.dark)){}
        Icon(painter = painterResource(id = R.drawable.start), contentDescription = null, modifier = Modifier.size(8.dp), tint = DesignSystemTheme.colors.surface.dark)
        Spacer(8.dp)
    }
}

@Preview
@Composable
private fun DetailsPreview(){
    SolvatecTheme {
        // Private previews are not part of the module's API.
        SolvatecCardElements.Details(title = "Тип поста/раб день", text = "Время")
    }
}

@Preview
@Composable
private fun DestinationPreview(){
    SolvatecTheme {
        // Both stops share the same time and pass date = null, so the two rows differ only by
        // street text.
        SolvatecCardElements.Destination(
            bottomDeparture = DestinationModel.Departure(time = "12:00", date = null, destination = "Тестовая ул. 22"),
            topDeparture = DestinationModel.Departure(time = "12:00", date = null, destination = "Примерная ул. 1"),
        )
    }
}

@Preview
@Composable
private fun AddressPreview(){
    SolvatecTheme {
        // The no-op endIconClick means tapping the end icon does nothing in the preview.
        SolvatecCardElements.Address(address = "address", endIconClick = {})
    }
}

/*
 * Renders a bottom bar with a divider above one full-width, large primary button that calls the
 * caller's save callback, and passes the whole bar to AnimatedContentVisibility along with the
 * visible flag.
 */
package today.solvatec.air_search.common.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.feature.air_search_redesign.R

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.others.SolvatecOthers

/**
 * When the caller omits buttonText, the default is looked up from the feature's string resources
 * during composition, so it follows the current locale.
 */
@Composable
fun BottomControlPanel(
    visible: Boolean,
    onSave: () -> Unit,
    buttonText: String = stringResource(id = R.string.sw_air_trip_choose_no_date)
) {
    AnimatedContentVisibility(visible = visible) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SolvatecOthers.Divider()
            // The 16dp padding is applied after fillMaxWidth, so it insets the button inside the
            // full width, and taps call onSave as given.
            SolvatecButtons.Primary(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                sizes = ButtonSizes.Primary.Large,
                text = buttonText,
                onClick = onSave,
            )
        }
    }
}

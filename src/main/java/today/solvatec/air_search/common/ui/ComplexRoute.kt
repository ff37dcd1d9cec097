/*
 * Shows a tappable informer row titled with the composite-route string, with information and arrow
 * icons. Each tap toggles a remembered flag, and while that flag is true a composite-route bottom
 * sheet is composed. The sheet's dismiss request clears the flag.
 */
package today.solvatec.air_search.common.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import stg.design.components.R
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.templates.bottomsheet.SmartwayTemplatesBottomSheet

@Composable
internal fun ComplexRoute(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Plain remember keeps this flag across recompositions but not across configuration
        // changes or leaving the composition, so the sheet starts closed again after either.
        val showSheet = remember { mutableStateOf(false) }
        SolvatecInformers.Information(
            modifier = Modifier.clickable(
                onClick = {
                    showSheet.value = showSheet.value.not()
                }
            ),
            title = stringResource(id = R.string.composite_route),
            leadingIcon = painterResource(
                id = R.drawable.information
            ),
            trailingIcon = painterResource(
                id = R.drawable.right
            )
        )
        // Dismissing the sheet always sets the flag to false rather than toggling it, so a dismiss
        // request always closes the sheet and never reopens it.
        if (showSheet.value) {
            SmartwayTemplatesBottomSheet.CompositeRoute(
                onDismissRequest = { showSheet.value = false }
            )
        }
    }
}

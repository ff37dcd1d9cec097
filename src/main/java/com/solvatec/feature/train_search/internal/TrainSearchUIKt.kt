/*
 * Renders a passenger-count picker for train search: a label, a counter kept between 1 and 9 with
 * minus and plus buttons, and a full-width save button below. The composable holds no state of its
 * own; it reads the count from the SearchViewState it is given and reports each change through
 * onSelectEmployeesCount. The caller must pass back a new state holding that count before the
 * displayed number changes. Dismissal is left to the caller through onClose.
 */
package com.solvatec.feature.train_search.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.feature.train_search.R
import com.solvatec.feature.train_search.internal.feature.SearchViewState

// The EmployeesContent composable lays out the passenger label,
// the decrement and increment buttons and the close button.
@Composable
internal fun EmployeesContent(
    state: SearchViewState,
    onSelectEmployeesCount: (Int) -> Unit,
    onClose: () -> Unit,
) {
    // The empty click handler makes the whole box take taps, including on its blank areas, so
    // those taps are handled here rather than by composables behind it.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .clickable(onClick = {})
        ,
        contentAlignment = Alignment.TopStart
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.train_search_passengers),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h4,
                    )

                }
                // fillMaxWidth here takes the width left after the label, and Arrangement.End
                // pushes the counter and its buttons to the right edge of that space.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Disabled colours give the buttons a faded look when they reach a limit of
                    // the range, which is when the count is 1 or 9.
                    val buttonColors = ButtonDefaults.buttonColors(
                        backgroundColor = SolvatecTheme.colors.secondary,
                        contentColor = SolvatecTheme.colors.icons,
                        disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(alpha = 0.45f),
                        disabledContentColor = Color(0xFFDCE2E5)
                    )
                    // The guard in onClick repeats the enabled condition, so no decrement below 1
                    // is ever sent. For example, a count of 3 sends 2, while a count of 1 disables
                    // the button and sends nothing.
                    Button(

                        onClick = {
                            if (state.employeesCount > 1) {
                                onSelectEmployeesCount(state.employeesCount - 1)
                            }
                        },
                        modifier = Modifier
                            .size(30.dp),
                        enabled = state.employeesCount > 1,
                        elevation = null,
                        shape = CircleShape,
                        colors = buttonColors,
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        // This uses the typographic minus sign rather than a hyphen, sized to
                        // match the plus button.
                        Text(text = "−", style = TextStyle(fontSize = 30.sp))
                    }
                    // Equal 32 dp spacers on both sides keep the number centred between the two
                    // buttons.
                    Spacer(modifier = Modifier.width(32.dp))
                    // The number shows state.employeesCount as it was when this composable ran. It
                    // changes only after the caller supplies a new state.
                    Text(
                        text = "${state.employeesCount}",
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h4,
                    )
                    Spacer(modifier = Modifier.width(32.dp))
                    // Same palette as the minus button, built as a separate value for the plus
                    // button.
                    val plusButtonColors = ButtonDefaults.buttonColors(
                        backgroundColor = SolvatecTheme.colors.secondary,
                        contentColor = SolvatecTheme.colors.icons,
                        disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(alpha = 0.45f),
                        disabledContentColor = Color(0xFFDCE2E5))
                    // The upper limit is 9. A count of 8 sends 9, and the recomposition that
                    // follows disables the button, so neither a click nor the enabled flag can
                    // push the count past 9.
                    Button(
                        onClick = {
                            if (state.employeesCount < 9) {
                                onSelectEmployeesCount(state.employeesCount + 1)
                            }
                        },
                        modifier = Modifier
                            .size(30.dp),
                        enabled = state.employeesCount < 9,
                        elevation = null,
                        shape = CircleShape,
                        colors = plusButtonColors,
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        Text(text = "+", style = TextStyle(fontSize = 30.sp))
                    }
                }
            }
            Column(
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                // Every tap on the counter has already reported the count, so this button only
                // calls onClose and passes no value.
                SolvatecUnelevatedButton(
                    onClick = onClose, modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp)
                ) {
                    // The label comes from a string resource, so its wording depends on the string
                    // defined in the module's resources.
                    Text(text = stringResource(id = R.string.train_search_save_option))
                }
            }

        }
    }

}

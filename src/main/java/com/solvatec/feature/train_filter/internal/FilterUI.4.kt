package com.solvatec.feature.train_filter.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.train_filter.R
import com.solvatec.feature.train_filter.internal.feature.FilterViewState

// Travel policy section: a column of selectable rows, each with a label and a
// toggle icon, with dividers between entries.
@Composable
fun TravelPolicyView(filterState: FilterViewState, onSelectTravelPolicyType: (String) -> Unit){
    Column(verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top, horizontalAlignment = androidx.compose.ui.Alignment.Start) {
        Text(stringResource(R.string.train_filter_travel_policy), color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.h3)
        Spacer(Modifier.height(4.dp))
        // first is the shown label and second the value passed to the callback and compared with
        // the selected policy.
        filterState.travelPolicy.forEach{ pair ->// Iterate over the list
            Row(
                Modifier.height(64.dp).padding(vertical = 2.dp).clickable(onClick = {
                    onSelectTravelPolicyType(pair.second)
                })
                ,
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
            ){
                // The toggle ignores the new checked state and, like the row click, always sends
                // this entry's value, even when it is already selected.
                Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                    verticalAlignment = androidx.compose.ui.Alignment.Top) {
                    //Text 1
                    Text(pair.first, color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.h6)
                }
                // fillMaxWidth takes the space left after the label, so End pushes the toggle to
                // the right edge.
                Row(Modifier.fillMaxWidth(),
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.End,
                    verticalAlignment = androidx.compose.ui.Alignment.Top) {
                    //Toggle button
                    IconToggleButton(
                        checked=pair.second == filterState.selected.travelPolicy,
                        onCheckedChange = { _ ->
                                onSelectTravelPolicyType(pair.second)
                        },
                        Modifier.size(12.dp)) {
                        // An entry counts as selected only when its value equals
                        // selected.travelPolicy. If no value matches, every entry shows the
                        // unselected icon.
                        val image =
                            if(pair.second == filterState.selected.travelPolicy){
                                painterResource(R.drawable.ellipse_29)
                            }else{
                                painterResource(R.drawable.ellipse_30)
                            }
                        // Both image and tint use the same check, so an entry's icon and colour
                        // always change together.
                        val color =
                            if(pair.second == filterState.selected.travelPolicy){
                                SolvatecTheme.colors.accent
                            }else{
                                SolvatecTheme.colors.icons
                            }
                        Icon(
                            painter = image,
                            contentDescription = null,
                            tint =  color
                        )
                    }
                }
            }
            // indexOf returns the first equal pair, so with three distinct entries dividers follow
            // the first two only. If the last pair equals an earlier one, it takes that earlier
            // index and also gets a divider.
            if(filterState.travelPolicy.indexOf(pair) < filterState.travelPolicy.lastIndex) {
                Divider(
                    modifier = Modifier.fillMaxWidth().height(1.dp),
                    color = SolvatecTheme.colors.stroke,
                    thickness = 1.dp,
                    startIndent = 0.dp
                )
            }
        }
    }

}

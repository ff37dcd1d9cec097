/*
 * Both sheets have the same structure: a SolvatecBottomSheetDialogs.Modal holding a vertically
 * scrolling column that starts with a titleXS heading in the highest-contrast colour and then
 * shows its body. The modal handles dismissal, and each function only passes onDismissRequest
 * through. The two sheets differ only in their body and their gap, 12 for the route text and 16
 * for the fare.
 */
package stg.design.components.templates.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import stg.design.components.R
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.card_elements.SolvatecCardElements
import stg.design.components.components.informers.SolvatecInformers
import stg.design.theme.DesignSystemTheme

/**
 * Ready-made bottom sheets that several screens open: what a multi-city route means, and the
 * details of a fare.
 */
object SmartwayTemplatesBottomSheet {

    /**
     * Explains a route made of separate tickets: its title, then one paragraph per rule.
     */
    @Composable
    fun CompositeRoute(onDismissRequest: () -> Unit) {
        // onDismissRequest goes straight to the modal, which decides when to call it; the sheet
        // keeps no visible state of its own.
        SolvatecBottomSheetDialogs.Modal(onDismissRequest = onDismissRequest) {
            // The scroll state is remembered inside the sheet, so the seven paragraphs can scroll
            // when the sheet is shorter than the text, and scrolling restarts at the top each time
            // the sheet is composed anew.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space12),
            ) {
                Text(
                    text = stringResource(R.string.composite_route),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.titleXS,
                )
                // The list order is the order on screen. To add or remove a paragraph, change this
                // list of string ids. Each id is resolved with stringResource and drawn full-width
                // in bodyM, with the column's 12 gap between paragraphs.
                listOf(
                    R.string.air_indirect_route_description1,
                    R.string.air_indirect_route_description2,
                    R.string.air_indirect_route_description3,
                    R.string.air_indirect_route_description4,
                    R.string.air_indirect_route_description5,
                    R.string.air_indirect_route_description6,
                    R.string.air_indirect_route_description7,
                ).forEach { id ->
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(id),
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.bodyM,
                    )
                }
            }
        }
    }

    /**
     * The fare's conditions as name and value rows; the travel-policy remarks, when there are
     * any, come first as a warning.
     */
    @Composable
    fun TariffInfo(
        onDismissRequest: () -> Unit,
        items: List<DetailsModel.OptionItems>,
        travelPolicy: List<String> = emptyList(),
    ) {
        // The modal owns dismissal here too; the caller's lists are only read, never changed.
        SolvatecBottomSheetDialogs.Modal(onDismissRequest = onDismissRequest) {
            // The gap is 16 here against 12 in the route sheet. Because spacedBy adds space only
            // between children that are present, the missing informer leaves no extra gap.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
            ) {
                Text(
                    text = stringResource(R.string.tariff),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.titleXS,
                )
                // An empty policy list skips the Attention informer entirely. This way no empty
                // warning box appears and the fare rows follow the title directly.
                if (travelPolicy.isNotEmpty()) {
                    SolvatecInformers.Attention(
                        modifier = Modifier.fillMaxWidth(),
                        items = travelPolicy,
                        showArrow = false,
                    )
                }
                // The options are drawn in the order given by the Details card element.
                SolvatecCardElements.Details(options = items)
            }
        }
    }
}

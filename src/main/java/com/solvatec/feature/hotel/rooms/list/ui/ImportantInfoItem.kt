/*
 * Renders one lazy-list row holding a tappable information banner on a white surface with 16 dp of
 * padding. The class keeps the caller's callback and a shared MutableState flag. On a tap, the
 * flag is set to true first and onImportantInfo runs after it, so that callback already sees the
 * flag set.
 */
package com.solvatec.feature.hotel.rooms.list.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.hotel.R
import stg.design.components.components.informers.SolvatecInformers
import stg.design.theme.DesignSystemTheme

/**
 * This class only writes the flag and never reads it. Any code that holds the same MutableState
 * instance sees the change.
 */
internal class ImportantInfoItem(
    private val onImportantInfo: () -> Unit,
    private val importantInfoOpened: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) = Box(
        modifier = Modifier
            .background(DesignSystemTheme.colors.surface.white)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // clickable comes after fillMaxWidth, so the tap area covers the full row width and not
        // just the text and icons.
        SolvatecInformers.Information(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Remember that the info was opened before notifying the caller
                    importantInfoOpened.value = true
                    onImportantInfo()
                },
            text = stringResource(R.string.sw_hotel_rate_important_information_check_in),
            leadingIcon = painterResource(stg.design.components.R.drawable.information),
            trailingIcon = painterResource(stg.design.components.R.drawable.right),
        )
    }
}

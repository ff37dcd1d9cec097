/*
 * Renders one page of the info pager, chosen by the Page that the index maps to, and reports the
 * shown page through two callbacks. The caller owns both MutableState flags: the stop list reads
 * them and its click handlers flip them.
 */
package com.solvatec.feature.sw_aeroexpress_search.info.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.solvatec.feature.sw_aeroexpress_search.info.store.Page

@OptIn(ExperimentalFoundationApi::class)
internal class MainPagerContent(
        private val openScheme: () -> Unit,
        private val openListOfStops: () -> Unit,
        private val firstStation: MutableState<Boolean>,
        private val secondStation: MutableState<Boolean>,
) {

    @Composable
    fun PagerScope.Content(pageIndex: Int) {
        when (Page.find(pageIndex)) {
            Page.Scheme -> {
                ImageOfMap()
                // Called directly during composition, so it runs again each time this branch
                // recomposes.
                openScheme()
            }

            Page.ListOfStops -> {
                val modifier = Modifier.verticalScroll(rememberScrollState())
                // The remembered toggles read the state only when they are invoked, so the cached
                // lambdas always act on the current value.
                ListOfStation(
                    firstStation.value,
                    secondStation.value,
                    remember { { firstStation.value = firstStation.value.not() } },
                    remember { { secondStation.value = secondStation.value.not() } },
                    modifier
                )
                // Keyed on Unit, so it fires once each time this page enters composition.
                LaunchedEffect(Unit) { openListOfStops() }
            }
        }
    }

}

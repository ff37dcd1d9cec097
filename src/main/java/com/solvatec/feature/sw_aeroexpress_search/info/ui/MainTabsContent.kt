/*
 * Draws the tab row for the info pager and keeps it in step with the pager. Tab titles come from
 * the first item of each pair in state.pages, and the pager's current page marks the selected tab.
 */
package com.solvatec.feature.sw_aeroexpress_search.info.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import stg.design.components.components.tabs.SolvatecTabs

internal class MainTabsContent(
        private val state: InfoViewState,
        private val pagerState: PagerState,
        private val coroutineScope: CoroutineScope
) {

        @OptIn(ExperimentalFoundationApi::class)
        @Composable
        fun Content() {
                val tabs = state.pages.map { it.first }
                val currentPage = pagerState.currentPage
                // animateScrollToPage suspends, so each click launches it in the given scope.
                // Keying on the scope and the pager state rebuilds the handler only when either
                // one changes.
                val clickAction = remember<(Int) -> Unit>(coroutineScope, pagerState) {
                        { page -> coroutineScope.launch { pagerState.animateScrollToPage(page) } }
                }
                SolvatecTabs.Primary(tabItems = tabs, selectedTabIndex = currentPage, onTabClick = clickAction)
        }

}

/*
 * Lays out a screen as a column: the caller's content fills the height left over, and a bottom
 * navigation bar sits beneath it. The bar is shown or hidden with an animated transition driven by
 * showNavigationBar. Each item passes its tab to onClick but does not change the selection itself,
 * so the caller must pass the chosen tab back in as selected. Badge counts are looked up per tab
 * in badges.
 */
package com.solvatec.feature.home.internal.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.home.HomeFeatureApi
import com.solvatec.feature.home.R
import stg.design.components.components.navigations.NavigationBarItem
import stg.design.components.components.navigations.SolvatecNavigationBar

@Composable
internal fun Ui(
    selected: HomeFeatureApi.Tab,
    badges: Set<Pair<HomeFeatureApi.Tab, Int>>,
    showNavigationBar: Boolean,
    expenseVisible: Boolean,
    onClick: (HomeFeatureApi.Tab) -> Unit,
    content: @Composable () -> Unit,
) = Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // weight(1f) gives this box only the height the bar leaves unused, so content cannot squeeze
    // the bar out of the column.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
        contentAlignment = Alignment.TopStart,
    ) { content.invoke() }

    // When the state is false the lambda emits nothing, so the bar's space collapses and the
    // content box above gets the full height.
    AnimatedContent(
        targetState = showNavigationBar,
        label = "NavigationBar",
    ) { state: Boolean ->
        if (state) {
            // Items keep a fixed order: MAIN, EXPENSE when enabled, TRIPS, CART, PROFILE. An item
            // is highlighted only when selected equals its own tab.
            SolvatecNavigationBar.NavigationBar {
                NavigationBarItem(
                    selected = selected == HomeFeatureApi.Tab.MAIN,
                    onClick = { onClick(HomeFeatureApi.Tab.MAIN) },
                    iconResId = R.drawable.smartdesk,
                    label = stringResource(id = R.string.sw_home_home)
                )
                // When expenseVisible is false and selected is EXPENSE, none of the shown items
                // appears selected.
                if (expenseVisible) {
                    NavigationBarItem(
                        selected = selected == HomeFeatureApi.Tab.EXPENSE,
                        onClick = { onClick(HomeFeatureApi.Tab.EXPENSE) },
                        iconResId = R.drawable.money_check,
                        label = stringResource(id = R.string.sw_home_expenses)
                    )
                }
                // The MAIN, EXPENSE and TRIPS items take no badge count, so pairs in badges for
                // those tabs are never shown.
                NavigationBarItem(
                    selected = selected == HomeFeatureApi.Tab.TRIPS,
                    onClick = { onClick(HomeFeatureApi.Tab.TRIPS) },
                    iconResId = R.drawable.suitcase,
                    label = stringResource(id = R.string.sw_home_trips)
                )
                // A tab shows a badge only when badges holds a pair for it, so its count is not
                // null. If several pairs name
                // one tab, firstOrNull takes whichever the set yields first.
                NavigationBarItem(
                    selected = selected == HomeFeatureApi.Tab.CART,
                    onClick = { onClick(HomeFeatureApi.Tab.CART) },
                    iconResId = R.drawable.home_basket,
                    label = stringResource(id = R.string.sw_home_orders),
                    badgeCountValue = badges.firstOrNull { it.first == HomeFeatureApi.Tab.CART }?.second
                )
                // This uses the same lookup as CART: it takes the matching pair's Int, or null to
                // show no badge.
                NavigationBarItem(
                    selected = selected == HomeFeatureApi.Tab.PROFILE,
                    onClick = { onClick(HomeFeatureApi.Tab.PROFILE) },
                    iconResId = R.drawable.account_circle,
                    label = stringResource(id = R.string.sw_home_profile),
                    badgeCountValue = badges.firstOrNull { it.first == HomeFeatureApi.Tab.PROFILE }?.second,
                )
            }
        }

    }

}

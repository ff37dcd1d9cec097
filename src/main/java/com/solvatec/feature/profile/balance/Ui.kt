/*
 * Renders the profile balance screen from the main feature's state and sends user actions back
 * through feature.dispatch as ExternalMsg values. Balance collects the state, then wraps the
 * content in a scaffold and a pull-to-refresh container. The top bar dispatches Close, and pulling
 * down dispatches Refresh(true). The balance sub-state selects one of three views: a failure
 * banner, a dots loader, or BalanceUi. BalanceUi draws one balance card per finance entry.
 */
package com.solvatec.feature.profile.balance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.feature.profile.ProfileFeatureScope
import com.solvatec.feature.profile.R as profileR
import com.solvatec.feature.profile.main.feature.BalanceViewState
import com.solvatec.feature.profile.main.feature.ExternalMsg

import stg.design.components.components.balance.SolvatecBalance
import stg.design.components.components.banners.SolvatecBanners
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun Balance(feature: ProfileFeatureScope.MainFeature) {
    // Every new state recomposes the screen, and the pull-to-refresh indicator is driven by
    // balance.isRefreshing.
    val viewState by feature.state.collectAsState()
    // The scaffold's content padding is applied to the Box below, so the content is inset by that
    // padding.
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(id = profileR.string.sw_profile_balance),
                modifier = Modifier,
                onClick = { feature.dispatch(ExternalMsg.Close) }
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.highLight,
    ) { padding ->
        SolvatecPullToRefreshes.Primary(
            modifier = Modifier.background(DesignSystemTheme.colors.surface.highLight),
            state = rememberPullToRefreshState(viewState.balance.isRefreshing),
            onRefresh = { feature.dispatch(ExternalMsg.Refresh(true)) }
        ) {
            // Centering places the loader and the failure banner in the middle of the screen; the
            // loaded list fills the whole box instead.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                // Binding the sub-state to a local val lets the Loaded branch smart-cast it and
                // pass it straight to BalanceUi.
                when (val balance = viewState.balance) {
                    is BalanceViewState.Failure -> {
                        // The retry action dispatches Refresh(false), while the pull gesture
                        // dispatches Refresh(true), so the feature receives a different flag for
                        // each source.
                        SolvatecBanners.Banner(
                            title = stringResource(id = profileR.string.sw_profile_failure_title),
                            text = stringResource(id = profileR.string.sw_profile_failure_balance),
                            iconFrame = painterResource(id = profileR.drawable.attention),
                            actionText = stringResource(id = profileR.string.sw_profile_upload_try_again),
                            onActionClick = { feature.dispatch(ExternalMsg.Refresh(false)) },
                        )
                    }
                    BalanceViewState.Loading -> {
                        SolvatecLoaderes.Dots()
                    }
                    is BalanceViewState.Loaded -> {
                        BalanceUi(
                           balance
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lays out the loaded balances as a vertically scrollable column whose scroll position is
 * remembered across recompositions. If finances is empty, only the two 8dp spacers are drawn.
 */
@Composable
fun BalanceUi(
    viewState: BalanceViewState.Loaded
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        Spacer(8.dp)
        // spacedBy adds 8dp only between cards; the outer spacers supply the same gap above the
        // first card and below the last one.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Cards follow the list order of finances, and each field of an entry maps directly to
            // one BalanceCard parameter.
            viewState.finances.forEach { financeBalanceViewState ->
                SolvatecBalance.BalanceCard(
                    title = financeBalanceViewState.name,
                    showScale = financeBalanceViewState.isDiagramVisible,
                    balanceTextValue = financeBalanceViewState.balanceTextValue,
                    balanceDescription = financeBalanceViewState.balanceDescription,
                    totalDebtTextValue = financeBalanceViewState.totalDebt,
                    segments = financeBalanceViewState.balanceItems
                )
            }
        }
        Spacer(8.dp)
    }
}

/*
 * Shows the user's profile screen and turns taps into messages for the feature. ProfileUi collects
 * the feature's state and passes it, with one callback per action, to the stateless Main; each
 * callback dispatches one ExternalMsg. Main colours the status bar and lays out a scaffold. Its
 * top bar shows the account header, and a pull-to-refresh column holds the balance card, the
 * navigation cards and the logout card. Logout needs a confirmation: a local flag opens a
 * bottom-sheet dialog, and Logout is dispatched only from that dialog's positive button. Balance
 * picks one of three layouts from the balance state.
 */
package com.solvatec.feature.profile.main.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.profile.ProfileFeatureScope
import com.solvatec.feature.profile.R
import com.solvatec.feature.profile.common.ProfileAnalyticEvents
import com.solvatec.feature.profile.main.feature.BalanceViewState
import com.solvatec.feature.profile.main.feature.ExternalMsg
import com.solvatec.feature.profile.main.feature.ProfileViewState
import com.valentinilk.shimmer.shimmer
import stg.design.components.components.balance.SolvatecBalance
import stg.design.components.components.banners.SolvatecBanners
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.components.extensions.Spacer
import stg.design.components.wrappers.SystemUiElements
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun ProfileUi(
    feature: ProfileFeatureScope.MainFeature
) {
    // collectAsState recomposes ProfileUi, and so Main, each time the feature emits a new
    // ProfileViewState.
    val state by feature.state.collectAsState()
    // Main gets plain lambdas and never sees the feature, so it can be called with stub callbacks.
    // Refresh carries true only from the pull gesture and false from the balance banner's retry
    // button. That lets the feature tell the two refresh paths apart.
    Main(
        viewState = state,
        onRefresh = { feature.dispatch(ExternalMsg.Refresh(false)) },
        onSwipeRefresh = { feature.dispatch(ExternalMsg.Refresh(true)) },
        onBalanceClick = { feature.dispatch(ExternalMsg.Balance) },
        onApprovalsClick = { feature.dispatch(ExternalMsg.Approvals) },
        onEmployeesClick = { feature.dispatch(ExternalMsg.Employees) },
        onAboutClick = { feature.dispatch(ExternalMsg.About) },
        onContactUsClick = { feature.dispatch(ExternalMsg.ContactsUs) },
        onLogoutClick = { feature.dispatch(ExternalMsg.Logout) },
        onFavoriteClick = { feature.dispatch(ExternalMsg.Favorite) },
        onAccountDetailsClicked = { feature.dispatch(ExternalMsg.AccountDetails) },
        onPinCode = { feature.dispatch(ExternalMsg.PinCode) },
    )
    // With Unit as its key, the effect runs once each time ProfileUi enters the composition, not
    // on later recompositions, so the Opened event is sent once per visit.
    LaunchedEffect(Unit) {
        feature.dispatch(ExternalMsg.ProcessAnalytic(ProfileAnalyticEvents.MainScreen.Opened))
    }
}

@Composable
internal fun Main(
    viewState: ProfileViewState,
    onRefresh: () -> Unit,
    onSwipeRefresh: () -> Unit,
    onBalanceClick: () -> Unit,
    onApprovalsClick: () -> Unit,
    onEmployeesClick: () -> Unit,
    onAboutClick: () -> Unit,
    onContactUsClick: () -> Unit,
    onLogoutClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onAccountDetailsClicked: () -> Unit,
    onPinCode: () -> Unit,
) {
    // The colour is read once so that the status bar, the pull-to-refresh background and the top
    // of the gradient all use the same value.
    val primaryDark = DesignSystemTheme.colors.surface.primaryDark
    // The Unit key makes the update run once when Main enters the composition. onDispose is empty,
    // so nothing here restores the earlier status bar settings when the screen leaves.
    DisposableEffect(Unit) {
        SystemUiElements.update {
            // Inside the update lambda, copy keeps every other field of the current system UI
            // value and changes only the icon style and the bar colour.
            copy(darkSystemStatusBar = false, systemStatusBarColor = primaryDark)
        }
        onDispose { }
    }
    DesignSystemScaffold(
        topBar = {
            TopBar(
                title = viewState.name,
                accountDetailsAvailable = viewState.accountDetailsAvailable,
                logoText = viewState.logoText,
                email = viewState.email,
                onAccountDetailsClicked = onAccountDetailsClicked,
            )
        },
    ) { paddingValues ->
        var showLogoutDialog by remember { mutableStateOf(false) }
        // The refresh indicator follows viewState.swipeRefreshing, so the feature decides when it
        // stops. Only a pull calls onSwipeRefresh here; the retry button uses onRefresh instead.
        SolvatecPullToRefreshes.Primary(
            modifier = Modifier
                .padding(paddingValues)
                .background(primaryDark),
            color = DesignSystemTheme.colors.surface.white,
            state = rememberPullToRefreshState(viewState.swipeRefreshing),
            onRefresh = onSwipeRefresh,
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    DesignSystemTheme.colors.surface.primaryDark,
                                    DesignSystemTheme.colors.surface.white,
                                )
                            )
                        )
                        .verticalScroll(rememberScrollState())
                ) {
                    // Balance card
                    Balance(
                        state = viewState.balance,
                        onRetry = onRefresh,
                        onBalanceClick = onBalanceClick,
                    )

                    // This one chain is shared by the navigation cards and the logout card, so
                    // both get 16dp side insets and an 8dp shadow. Because padding comes before
                    // shadow, the shadow and its 16dp rounded shape are drawn inside the insets,
                    // not across the full width.
                    val modifier = Modifier
                        .padding(
                            start = 16.dp,
                            end = 16.dp,
                        )
                        .shadow(
                            elevation = 8.dp,
                            shape = RoundedCornerShape(16.dp),
                        )

                    // Navigation cards
                    NavigationCards(
                        state = viewState,
                        modifier = modifier,
                        onFavoriteClick = onFavoriteClick,
                        onEmployeesClick = onEmployeesClick,
                        onApprovalsClick = onApprovalsClick,
                        onAboutClick = onAboutClick,
                        onContactUsClick = onContactUsClick,
                        onPinCode = onPinCode,
                    )

                    // Logout card
                    LogoutCard(
                        onLogoutClick = { showLogoutDialog = true },
                        modifier = modifier,
                    )
                }
            },
        )

        // The dialog flag is held with remember inside the scaffold content, not in the feature
        // state. It is therefore lost on configuration change, and the dialog then closes.
        if (showLogoutDialog) {
            LogoutModalDialog(
                onDismissRequest = { showLogoutDialog = false },
                onPositiveClick = { onLogoutClick() },
            )
        }
    }
}

/**
 * Shows the balance section in the dark header band, choosing a shimmer placeholder, a retry
 * banner, a balance line or a blocking notice from BalanceViewState.
 */
@Composable
internal fun Balance(
    state: BalanceViewState,
    onRetry: () -> Unit,
    onBalanceClick: () -> Unit,
) {
    // animateContentSize comes before the clip, so the band's height animates when the state
    // switches between loading, failure and loaded. The clip rounds only the two bottom corners by
    // 32dp, so the band joins the top bar without a seam. The background is painted inside that
    // clip, and the padding then insets the content.
    val modifier = Modifier
        .fillMaxWidth()
        .animateContentSize()
        .clip(RoundedCornerShape(32.dp).copy(
            topStart = CornerSize(0),
            topEnd = CornerSize(0),
        ))
        .background(DesignSystemTheme.colors.surface.primaryDark)
        .padding(
            start = 16.dp,
            end = 16.dp,
            top = 12.dp,
            bottom = 16.dp
        )
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        when (state) {
            BalanceViewState.Loading -> {
                // The empty card with a shimmer modifier is a skeleton placeholder that pulses
                // while the balance loads; it shows no data.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shimmer(),
                    backgroundColor = DesignSystemTheme.colors.surface.light,
                    border = BorderStroke(
                        width = 1.dp,
                        color = DesignSystemTheme.colors.surface.medium,
                    ),
                    shape = RoundedCornerShape(DesignSystemTheme.radius.radius18),
                    elevation = 0.dp,
                ) {}
            }
            is BalanceViewState.Failure -> {
                // The banner's action calls onRetry, which ProfileUi wires to Refresh(false), the
                // non-swipe refresh.
                SolvatecBanners.Banner(
                    title = stringResource(R.string.sw_profile_failure_title),
                    text = stringResource(R.string.sw_profile_failure_balance),
                    iconFrame = painterResource(R.drawable.attention),
                    actionText = stringResource(R.string.sw_profile_upload_try_again),
                    onActionClick = onRetry,
                )
            }
            is BalanceViewState.Loaded -> {
                // When isBalanceVisible is false, the amount is replaced by a notice that takes no
                // click. When it is true, isAvailable decides whether tapping the amount reaches
                // onBalanceClick.
                if (state.isBalanceVisible) {
                    SolvatecBalance.BalanceShort(
                        label = stringResource(R.string.sw_profile_available_money),
                        title = state.bookingAmount,
                        isEnabled = state.isAvailable,
                        onClick = onBalanceClick,
                    )
                } else {
                    SolvatecBalance.BalanceShortBlocking(
                        infoText = stringResource(R.string.sw_profile_balance_blocking_title),
                    )
                }
            }
        }
    }
}

/**
 * Builds the dark account header with an initials badge, the name and the email. The whole header
 * is tappable only when accountDetailsAvailable is true.
 */
@Composable
private fun TopBar(
    title: String,
    accountDetailsAvailable: Boolean,
    logoText: String,
    email: String,
    onAccountDetailsClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                enabled = accountDetailsAvailable,
                onClick = onAccountDetailsClicked
            )
            .background(DesignSystemTheme.colors.surface.primaryDark)
            .padding(horizontal = 16.dp)
    ) {
        Spacer(16.dp)
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The border is drawn at the badge's outer edge. The 4dp padding sits inside it, and
            // the 36dp inner circle is clipped and filled on its own. This gives a 44dp badge with
            // a ring and a visible gap around the filled circle.
            Box(
                modifier = Modifier
                    .border(
                        width = 1.dp,
                        color = DesignSystemTheme.colors.surface.dark,
                        shape = RoundedCornerShape(DesignSystemTheme.radius.radius100),
                    )
                    .clip(RoundedCornerShape(DesignSystemTheme.radius.radius100))
                    .padding(4.dp)
                    .size(36.dp)
                    .clip(RoundedCornerShape(DesignSystemTheme.radius.radius100))
                    .background(
                        color = DesignSystemTheme.colors.surface.medium,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = logoText,
                    style = DesignSystemTheme.typography.paragraphM,
                    color = DesignSystemTheme.colors.text.mediumContrast,
                )
            }
            Spacer(16.dp)
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Bottom,
                ) {
                    // The fixed 22dp height keeps the name row at the same height whatever the
                    // font metrics are. Text taller than that is cut to the box.
                    Text(
                        text = title,
                        modifier = Modifier.height(22.dp),
                        style = DesignSystemTheme.typography.subtitleXL,
                        color = DesignSystemTheme.colors.text.inverse,
                    )
                    // The chevron appears under the same flag that enables the header's click, so
                    // it marks when the header can be tapped.
                    if (accountDetailsAvailable) {
                        // The 2dp start and top padding sit inside the 20dp size, so the drawn
                        // icon is 18dp and is shifted down and right to line up with the name's
                        // baseline.
                        Icon(
                            painter = painterResource(stg.design.components.R.drawable.right),
                            contentDescription = null,
                            modifier = Modifier
                                .size(20.dp)
                                .padding(
                                    start = 2.dp,
                                    top = 2.dp,
                                ),
                            tint = DesignSystemTheme.colors.surface.white,
                        )
                    }
                }
                Spacer(4.dp)
                // The fixed 18dp height keeps the email line at the same height as well.
                Text(
                    text = email,
                    modifier = Modifier.height(18.dp),
                    style = DesignSystemTheme.typography.bodyM,
                    color = DesignSystemTheme.colors.text.noContrast,
                )
            }
        }
        Spacer(12.dp)
    }
}

/**
 * Asks the user to confirm logout in a modal bottom sheet. Cancel and an outside dismiss both only
 * close the sheet.
 */
@Composable
private fun LogoutModalDialog(
    onDismissRequest: () -> Unit,
    onPositiveClick: () -> Unit,
) {
    SolvatecBottomSheetDialogs.Modal(onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Column(
                modifier = Modifier.padding(bottom = 8.dp)
            ) {
                Text(
                    text = stringResource(R.string.sw_profile_request_logout),
                    style = DesignSystemTheme.typography.titleXS,
                    color = DesignSystemTheme.colors.text.highestContrast,
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                SolvatecButtons.Outline(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.sw_profile_cancel),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onDismissRequest,
                )
                // onPositiveClick runs before onDismissRequest, so Logout is dispatched before the
                // flag that keeps this sheet open is cleared.
                SolvatecButtons.Primary(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.sw_profile_out),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = {
                        onPositiveClick()
                        onDismissRequest()
                    },
                )
            }
        }
    }
}

@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme {
    }
}
